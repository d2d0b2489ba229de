/*
 * Holds ForumEntity items and an error string defaulting to "1". getNewsList stores and returns an
 * empty list instead of null.
 */
package com.teldero.bean;

import java.util.ArrayList;
import java.util.List;

public class ForumList {

	private List<ForumEntity>	newsList;

	public List<ForumEntity> getNewsList() {
		if (newsList == null) {
			newsList = new ArrayList<ForumEntity>();
		}

		return newsList;
	}

	private String	error	= "1";

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setNewsList(List<ForumEntity> newsList) {
		this.newsList = newsList;
	}
}
