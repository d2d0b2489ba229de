/*
 * Builds one list of BiaoQin entries by pairing each name with the resource id at the same index.
 */
package com.library.mierviews.bean;

import java.util.ArrayList;
import java.util.List;

public class BiaoQinList {
	private List<BiaoQin> list;



	public BiaoQinList() {

	}

	public BiaoQinList(List<String> names, List<Integer> pics) {
		if (names == null || pics == null) {
			return;
		}
		list = new ArrayList<>();
		// Pairing stops at the shorter list, so 3 names and 2 ids give 2 entries. If either
		// argument is null, list stays null.
		int count = names.size() > pics.size() ? pics.size() : names.size();
		for (int i = 0; i < count; i++) {
			BiaoQin bq = new BiaoQin();
			bq.setName(names.get(i));
			bq.setResourcesId(pics.get(i));
			list.add(bq);
		}
	}




	public List<BiaoQin> getList() {
		return list;
	}

	public void setList(List<BiaoQin> list) {
		this.list = list;
	}



	
	
}
