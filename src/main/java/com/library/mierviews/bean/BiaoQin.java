package com.library.mierviews.bean;

/**
 * 
 * <br>类描述: 表情对象（标签和图片资源id）
 * 
 */
public class BiaoQin {

	private String name;

	private int resourcesId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResourcesId() {
		return resourcesId;
	}

	public void setResourcesId(int resourcesId) {
		this.resourcesId = resourcesId;
	}

}
