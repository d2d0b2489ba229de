/*
 * Wraps a list of ImgDetaileRe under data. It does not extend HttpBaseResponseData, so it has no
 * status fields.
 */
package com.teldero.bean;

import java.io.Serializable;
import java.util.List;

public class ImgDetailReBase implements Serializable {
	private List<ImgDetaileRe>	data;

	public List<ImgDetaileRe> getData() {
		return data;
	}

	public void setData(List<ImgDetaileRe> data) {
		this.data = data;
	}
}
