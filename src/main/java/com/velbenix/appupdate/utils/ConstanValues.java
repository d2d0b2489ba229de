/*
 * Shared constants for the update library: a log tag, the progress broadcast action, bundle keys
 * and type codes for progress values, and the update endpoint built from the API root.
 */
package com.velbenix.appupdate.utils;

/**
 * 全局分离常量
 * 
 */
public interface ConstanValues {
	public static final String Tag = "updalibrary";
	//广播信息：更新信息广播通道
	public final static String broaCastAction = "com.velbenix.update";

	//传递总长key
	public final static String fkey = "totalLen";

	// 传递当前长度key
	public final static String pkey = "persent";

	// 传递对象值的type，需要总长
	public final static int fType = 0;

	// 传递对象值的type，需要当前长度
	public final static int pType = 1;

	 public final static String REALMNAME_API = "https://api.newsportal.example/api" ;

	/**
	 * Ends with a query marker, so callers append parameters directly.
	 */
	public final static String REALMNAME_UPDATA = REALMNAME_API+"/apps/index.php?";

}
