/*
 * Holds one page's emoji entries, built by pairing tag strings with image resource ids by index.
 */
package com.library.mierviews.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述: 表情集合对象
 * 
 */
public class BiaoQinList {

	private List<BiaoQin> list;

	public BiaoQinList() {
	}

	public BiaoQinList(List<String> tagList, List<Integer> imgIds) {
		// If either input is null, the list stays null.
		if (tagList == null || imgIds == null) {
			return;
		}
		list = new ArrayList<BiaoQin>();
		// Pairs only up to the shorter list: five tags and three ids give three entries.
		int size = tagList.size() > imgIds.size() ? imgIds.size() : tagList.size();
		for (int i = 0; i < size; i++) {
			BiaoQin biaoQin = new BiaoQin();
			biaoQin.setName(tagList.get(i));
			biaoQin.setResourcesId(imgIds.get(i));
			list.add(biaoQin);
		}
	}

	public List<BiaoQin> getList() {
		return list;
	}

	public void setList(List<BiaoQin> list) {
		this.list = list;
	}

}
