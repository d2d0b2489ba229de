package com.teldero.bean;

/**
 * Plain public fields, all strings, including numeric ones such as netState. Values pass through
 * unparsed.
 */
public class DetailConfig {
	/* requestTokenURL */
	public String plat;// 固定值3，表示手机
	public String device_uuid;// 设备唯一标识
	public String app_version;// 当前app客户端版本，例如：2.1.1
	public String os_version;// 手机操作系统版本，例如：4.4.2
	public String proct;

	/* 各请求URL Content中均需要 */
	public String isBDPhone; // 是否百度手机卫士，-1 = 否，-2 = 是
	public String userId; // 用户id，可以不传
	public String nickName; // 用户昵乘，可以不传

	/* 阅读类数据请求URL Content中需要 */
	public String fontSize; // 字体大小，可以不传
	public String imgShow; // 无图模式，可以不传
	public String nightMode; // 夜间模式，可以不传
	public String netState; // 网络状态-1：无网 0 ：2G 1：3G/4G 2：WiFi
	public String apiCode; // Api code
	public String versioncode;
	public String newsCategoryId;// 新闻栏目id
}
