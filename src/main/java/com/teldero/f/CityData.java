package com.teldero.f;

import com.teldero.bean.CityEntity;

import java.util.ArrayList;

/**
 * Cities of CityListActivity (municipalities and provincial capitals), in the order of their
 * pinyin, each with the letter it is listed under.
 */
public class CityData {

	private static final String[][] CITIES = {
			{"B", "北京"},
			{"C", "长春"}, {"C", "长沙"}, {"C", "成都"}, {"C", "重庆"},
			{"F", "福州"},
			{"G", "广州"}, {"G", "贵阳"},
			{"H", "哈尔滨"}, {"H", "海口"}, {"H", "杭州"}, {"H", "合肥"}, {"H", "呼和浩特"},
			{"J", "济南"},
			{"K", "昆明"},
			{"L", "拉萨"}, {"L", "兰州"},
			{"N", "南昌"}, {"N", "南京"}, {"N", "南宁"},
			{"S", "上海"}, {"S", "沈阳"}, {"S", "石家庄"},
			{"T", "太原"}, {"T", "天津"},
			{"W", "乌鲁木齐"}, {"W", "武汉"},
			{"X", "西安"}, {"X", "西宁"},
			{"Y", "银川"},
			{"Z", "郑州"}};

	public static ArrayList<CityEntity> getCityList() {
		ArrayList<CityEntity> list = new ArrayList<CityEntity>();
		for (String[] city : CITIES) {
			list.add(new CityEntity(city[1], city[0]));
		}
		return list;
	}
}
