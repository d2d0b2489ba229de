/*
 * Carries a public list of GuangGaoData records under data.
 */
package com.teldero.bean;

import java.util.List;

public class GuangGaoEntity {
	private int id;

	public List<GuangGaoData> data;
}
