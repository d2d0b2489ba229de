/*
 * Single callback method, clickImage, with no arguments and no result.
 */
package com.teldero.customview.guanggaoview;

public interface ImageClickInterface {
	public void clickImage();
}
