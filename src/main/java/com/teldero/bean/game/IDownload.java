/*
 * Declares nine String getters that an implementing type must supply, including the size, as text.
 */
package com.teldero.bean.game;

public interface IDownload {
	public String getIGameSummary();
	public String getIAppIcon();
	public String getIGameId();
	public String getIUrl();
	public String getIPackageName();
	public String getITitle();
	public String getIPath();
	public String getISize();
	public String getITag();

}
