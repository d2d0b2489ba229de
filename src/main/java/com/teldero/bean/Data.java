/*
 * Serializable record of a user id, that user's service message summaries and a total unread
 * count.
 */
package com.teldero.bean;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

	private static final long serialVersionUID = 4994069625613870603L;

	public String user_id;

	public List<BaseMsgSummaryData> user_services;

	/**
	 * Starts at 0, so it reads 0 rather than an absent value when never set.
	 */
	public int total_unread_count = 0;

}
