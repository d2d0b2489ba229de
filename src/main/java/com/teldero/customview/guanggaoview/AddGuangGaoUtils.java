/*
 * Replaces the stored GuangGaoData rows with a freshly parsed list. saveData parses the JSON into
 * GuangGaoEntity, clears the table, then hands entity.data to AppDBUtils, which saves it on a
 * background thread.
 */
package com.teldero.customview.guanggaoview;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.teldero.bean.GuangGaoData;
import com.teldero.bean.GuangGaoEntity;
import com.teldero.bean.NewsEntity;
import com.teldero.db.AppDBUtils;

import java.util.List;

public class AddGuangGaoUtils {
	public AppDBUtils<GuangGaoData> dbUtils = new AppDBUtils<GuangGaoData>(GuangGaoData.class);

	
	public void addGuangGaoEntity(Context content, final String result, final List<NewsEntity> list, final AfterAddGuangGaoListner listner) {
	}

	public void saveData(String result) {

		GuangGaoEntity entity = JSON.parseObject(result, GuangGaoEntity.class);
		// The delete runs synchronously, but the save below runs on its own thread, so the table
		// is briefly empty.
		dbUtils.deleteData();
		dbUtils.saveData(entity.data);
	}

	public interface AfterAddGuangGaoListner {
		void addFinish();

	}

}
