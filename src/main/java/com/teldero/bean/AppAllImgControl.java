/*
 * Holds the app-wide configuration payload that AppAllImgControlBase carries as its data, mostly
 * as plain getter and setter pairs. Several setters do more than store a field: they push values
 * into shared preferences, the application config file, the static host-name lists in HttpClient2
 * and a static timeout in AppConstants. Filling an instance through these setters therefore
 * changes global app state as well as this object. Some getters turn string flags into booleans,
 * with only "1" counting as true, or write a default into an empty field before returning it.
 */
package com.teldero.bean;

import android.text.TextUtils;

import com.teldero.app.AppApplication;
import com.teldero.bean.ad.NativeAd;
import com.teldero.config.AppConstants;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.http.HttpClient2;

import java.util.List;

public class AppAllImgControl {
	/**
	 * Keeps the list reference passed to the setter; no copy is made, so later changes to that
	 * list are visible through the getter.
	 */
	private List<FirstPublishBean> firstChannelList;
	private AdConfig adConfig;
	private String error;
	private float overtime;
	private String ShowOtherShare;
	private String SignHeadImgNew;
	private String SignAdajutantImg;
	private RegionShield regionShield;
	private String music_url;
	private boolean is_music;
	private String lunchHeadImg;
	private String news_detail_base_url;
	private String is_ad_list_flush_gdt;
	private String is_ad_list_flush_sougou;
	private String is_ad_list_flush_toutiao;
	private String is_ad_list_flush_baidu;
	private String game_dialog_time;

	private DownLoadApp loadApp;
	private boolean startImgControl;
	private String earn_list_base_url;
	/**
	 * Starts true, so the flag stays on unless setLunchBottomControl passes false.
	 */
	private boolean lunchBottomControl = true;
	private String weixinStr;
	private String is_show_vip_dialog;
	private NavButtonControl navButtonControl;
	private String articleFullTextControl;
	private String pay_way;
	private String is_download_pause;
	private String bindingPhoneNum;
	/**
	 * Stored as the reference given; the getter hands back that same list.
	 */
	private List<NativeAd> preloadAdList;
	private String vipPrice;
	private String backTopIcon;
	private String backTopUrl;
	private String toutiaoKey;
	private String juheKey;
	private String gdtKey;
	private String sougouKey;
	private String fengxingAdAppId;
	private String vipUrl;
	private String is_ad_list_flush;
	private String rightCorIcon;
	private String rightCorIconType;
	private String rightCorIconAdId;
	private String rightCorIconSucAdId;
	private String userAgreementUrl;
	private String privateAgreementUrl;

	/**
	 * Holds -1 until setAdtan runs, which is outside the 0 to 3 codes listed beside it.
	 */
	private int adtan = -1;//广播：0、全部自己的 1、全部讲明儿 2、启动信息流自己的 3、其它信息流讲明儿

	private int wakeSwitch;
	private int wakeTime;
	private int showNum;

	private String isShareXcx;
	
	private String shouldReflush;

	private int bindMobileControl;       //控制是否开始手机绑定
	private String encourageVideoCash;    //激励是否有奖励
	private String encourageVideoAd;      //激励广告位id
	private int showRedEnvelope;          //佣金页是否显示抢红包按钮
	private String SignUpDay;  			  //签到页面累计签到天数
	private String gameRuleUrl;

	private int showAgreement;
	private int showBottomControl;

	public String getRightCorIconSucAdId() {
		return rightCorIconSucAdId;
	}

	public void setRightCorIconSucAdId(String rightCorIconSucAdId) {
		this.rightCorIconSucAdId = rightCorIconSucAdId;
	}

	public boolean isRequestPermission() {
		return requestPermission;
	}

	public void setRequestPermission(boolean requestPermission) {
		this.requestPermission = requestPermission;
	}

	/**
	 * Declared after its accessors; like the other boolean fields it starts false.
	 */
	private boolean requestPermission;

	public String getEncourageVideoCash() {
		return encourageVideoCash;
	}
	public void setEncourageVideoCash(String encourageVideoCash) {
		this.encourageVideoCash = encourageVideoCash;
	}
	public String getEncourageVideoAd() {
		return encourageVideoAd;
	}
	public void setEncourageVideoAd(String encourageVideoAd) {
		this.encourageVideoAd = encourageVideoAd;
	}

	public int getShowRedEnvelope() {
		return showRedEnvelope;
	}

	public void setShowRedEnvelope(int showRedEnvelope) {
		this.showRedEnvelope = showRedEnvelope;
	}

	public int getBindMobileControl() {
		return bindMobileControl;
	}

	public void setBindMobileControl(int bindMobileControl) {
		this.bindMobileControl = bindMobileControl;
	}

	public int getShowBottomControl() {
		return showBottomControl;
	}

	public void setShowBottomControl(int showBottomControl) {
		this.showBottomControl = showBottomControl;
	}

	public int getShowAgreement() {
		return showAgreement;
	}

	public void setShowAgreement(int showAgreement) {
		this.showAgreement = showAgreement;
	}

	public String getUserAgreementUrl() {
		return userAgreementUrl;
	}

	public void setUserAgreementUrl(String userAgreementUrl) {
		this.userAgreementUrl = userAgreementUrl;
	}

	public String getPrivateAgreementUrl() {
		return privateAgreementUrl;
	}

	public void setPrivateAgreementUrl(String privateAgreementUrl) {
		this.privateAgreementUrl = privateAgreementUrl;
	}

	public String getIs_ad_list_flush_gdt() {
		return is_ad_list_flush_gdt;
	}

	public void setIs_ad_list_flush_gdt(String is_ad_list_flush_gdt) {
		this.is_ad_list_flush_gdt = is_ad_list_flush_gdt;
	}

	public String getIs_ad_list_flush_sougou() {
		return is_ad_list_flush_sougou;
	}

	public void setIs_ad_list_flush_sougou(String is_ad_list_flush_sougou) {
		this.is_ad_list_flush_sougou = is_ad_list_flush_sougou;
	}

	public String getIs_ad_list_flush_toutiao() {
		return is_ad_list_flush_toutiao;
	}

	public void setIs_ad_list_flush_toutiao(String is_ad_list_flush_toutiao) {
		this.is_ad_list_flush_toutiao = is_ad_list_flush_toutiao;
	}

	public String getIs_ad_list_flush_baidu() {
		return is_ad_list_flush_baidu;
	}

	public void setIs_ad_list_flush_baidu(String is_ad_list_flush_baidu) {
		this.is_ad_list_flush_baidu = is_ad_list_flush_baidu;
	}

	public int getWakeSwitch() {
		return wakeSwitch;
	}

	public void setWakeSwitch(int wakeSwitch) {
		this.wakeSwitch = wakeSwitch;
	}

	public int getWakeTime() {
		return wakeTime;
	}

	public void setWakeTime(int wakeTime) {
		this.wakeTime = wakeTime;
	}

	public int getShowNum() {
		return showNum;
	}

	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}

	/**
	 * True only for the exact string "1"; null, "0", "true" or " 1" all return false, and
	 * TextUtils.equals accepts a null field without throwing.
	 */
	public boolean getIsShareXcx(){
		if (TextUtils.equals("1", isShareXcx)){
			return true;
		}
		return false;
	}
    /**
     * Keeps the raw string; getIsShareXcx turns it into a boolean on each read.
     */
    public void setIsShareXcx(String isShareXcx){
    	this.isShareXcx = isShareXcx;
	}


	public String getShouldReflush() {
		return shouldReflush;
	}

	public String getgame_dialog_time() {
		return game_dialog_time;
	}

	public void setgame_dialog_time(String game_dialog_time) {
		this.game_dialog_time = game_dialog_time;
	}





	/**
	 * Mirrors the flag into the app config file before keeping the raw string: "1" saves true
	 * under AppConstants.prefNewsListShouldPullReflush, while "0", null or any other text saves
	 * false, so that boolean is overwritten on every call.
	 */
	public void setShouldReflush(String shouldReflush) {
		if ("1".equals(shouldReflush)) {
			AppApplication.getApp().saveBooleanInConfigFile(AppConstants.prefNewsListShouldPullReflush, true);
		} else {
			AppApplication.getApp().saveBooleanInConfigFile(AppConstants.prefNewsListShouldPullReflush, false);
		}
		this.shouldReflush = shouldReflush;
	}

	/**
	 * Replaces the contents of the static HttpClient2.hostNames with the underscore-separated
	 * parts, e.g. "x_y" gives the two entries x and y in that order. The list is cleared first so
	 * earlier hosts are dropped. String.split drops trailing empty parts, so "x_y_" also gives two
	 * entries, while "x__y" keeps an empty middle entry.
	 */
	public void setHttpDns(String httpDns){
		if (!TextUtils.isEmpty(httpDns)){
			String[] hostNameSplit = httpDns.split("_");
			if (hostNameSplit != null){
				HttpClient2.hostNames.clear();
				for (int i = 0; i < hostNameSplit.length; i++) {
					HttpClient2.hostNames.add(hostNameSplit[i]);
				}
			}
		}
		// Runs on every call, including null or empty input, for which the host list above keeps
		// its previous contents.
		SharePrefUtils.saveSharePf("net_host_name",httpDns);
	}


	public String getGameRuleUrl() {
		return gameRuleUrl;
	}

	public void setGameRuleUrl(String gameRuleUrl) {
		this.gameRuleUrl = gameRuleUrl;
		// Also persisted under "game_rule_url" on every call, null and empty values included.
		SharePrefUtils.saveSharePf("game_rule_url",gameRuleUrl);
	}

	public String getSignUpDay() {
		// A null or empty value is replaced by "0" and written back into the field, so this read
		// and all later ones return "0".
		if (TextUtils.isEmpty(SignUpDay)) {
			SignUpDay = "0";
		}
		return SignUpDay;
	}

	public void setSignUpDay(String signUpDay) {
		SignUpDay = signUpDay;
	}

	//设置完整版帖子连接域名
	public void setBbsHttpDns(String httpDns){
		// Same splitting and clearing rules as setHttpDns, applied to HttpClient2.bbsHostNames,
		// with the raw value saved under "bbs_host_name" even when empty.
		if (!TextUtils.isEmpty(httpDns)){
			String[] hostNameSplit = httpDns.split("_");
			if (hostNameSplit != null){
				HttpClient2.bbsHostNames.clear();
				for (int i = 0; i < hostNameSplit.length; i++) {
					HttpClient2.bbsHostNames.add(hostNameSplit[i]);
				}
			}
		}
		SharePrefUtils.saveSharePf("bbs_host_name",httpDns);
	}
	public float getOvertime() {
		return overtime;
	}
	public void setOvertime(float overtime) {
		// The value goes to the global AppConstants.slowRequestSeconds, not to this object.
		AppConstants.slowRequestSeconds = overtime;
	}
	public String getShowOtherShare() {
		return ShowOtherShare;
	}
	public void setShowOtherShare(String showOtherShare) {
		// Reads the stored "show_more_share" value, default "0", and writes only when the incoming
		// value differs: with "0" stored, an incoming "1" writes "1" and an incoming "0" writes
		// nothing. A null argument never equals the stored text, so it is written.
		String text = SharePrefUtils.getSharePf("show_more_share", "0");
		if(!text.equals(showOtherShare)){
			SharePrefUtils.saveSharePf("show_more_share", showOtherShare);
		}
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getSignHeadImgNew() {
		return SignHeadImgNew;
	}
	public void setSignHeadImgNew(String signHeadImgNew) {
		SignHeadImgNew = signHeadImgNew;
	}
	public String getMusic_url() {
		return music_url;
	}
	public void setMusic_url(String music_url) {
		this.music_url = music_url;
	}
	public boolean is_music() {
		return is_music;
	}
	public DownLoadApp getLoadApp() {
		return loadApp;
	}
	public void setLoadApp(DownLoadApp loadApp) {
		this.loadApp = loadApp;
	}
	public void setIs_music(boolean is_music) {
		this.is_music = is_music;
	}
	public boolean isStartImgControl() {
		return startImgControl;
	}
	public void setStartImgControl(boolean startImgControl) {
		this.startImgControl = startImgControl;
	}
	public String getNews_detail_base_url() {
		return news_detail_base_url;
	}
	public void setNews_detail_base_url(String news_detail_base_url) {
		// Null or empty input returns at once and leaves the stored preference untouched.
		if(TextUtils.isEmpty(news_detail_base_url)){
			return;
		}
		String nes_detail_url = SharePrefUtils.getSharePf("nes_detail_url", "");
		// Writes "nes_detail_url" only when nothing is stored yet or the stored text differs, so
		// an unchanged value causes no write.
		if(TextUtils.isEmpty(nes_detail_url)||!news_detail_base_url.equals(nes_detail_url)){
			SharePrefUtils.saveSharePf("nes_detail_url", news_detail_base_url);
		}
	}
	public String getEarn_list_base_url() {
		return earn_list_base_url;
	}
	public void setEarn_list_base_url(String earn_list_base_url) {
		// The field is assigned before the emptiness check, so an empty value clears the field but
		// keeps the previously saved "earn_list_url".
		this.earn_list_base_url = earn_list_base_url;
		// 本地保存下url的连接格式
		if(TextUtils.isEmpty(earn_list_base_url)){
			return;
		}
		String earn_list_url = SharePrefUtils.getSharePf("earn_list_url", "");
		// Same rule as the news detail URL: write only when nothing is stored or the stored text
		// differs.
		if(TextUtils.isEmpty(earn_list_url)||!earn_list_base_url.equals(earn_list_url)){
			SharePrefUtils.saveSharePf("earn_list_url", earn_list_base_url);
		}
	}
	public String getLunchHeadImg() {
		return lunchHeadImg;
	}
	public void setLunchHeadImg(String lunchHeadImg) {
		this.lunchHeadImg = lunchHeadImg;
	}
	public String getSignAdajutantImg() {
		return SignAdajutantImg;
	}
	public void setSignAdajutantImg(String signAdajutantImg) {
		SignAdajutantImg = signAdajutantImg;
	}
	public boolean isLunchBottomControl() {
		return lunchBottomControl;
	}
	public void setLunchBottomControl(boolean lunchBottomControl) {
		this.lunchBottomControl = lunchBottomControl;
	}
	public String getWeixinStr() {
		return weixinStr;
	}
	public void setWeixinStr(String weixinStr) {
		this.weixinStr = weixinStr;
	}
	public List<FirstPublishBean> getFirstChannelList() {
		return firstChannelList;
	}
	public void setFirstChannelList(List<FirstPublishBean> firstChannelList) {
		this.firstChannelList = firstChannelList;
	}
	public AdConfig getAdConfig() {
		return adConfig;
	}
	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}
	public NavButtonControl getNavButtonControl() {
		return navButtonControl;
	}
	public void setNavButtonControl(NavButtonControl navButtonControl) {
		this.navButtonControl = navButtonControl;
	}
	public boolean getArticleFullTextControl() {
		// Only "1" yields true; null or any other text yields false.
		if(TextUtils.equals("1", articleFullTextControl)){
			return true;
		}else{
			return false;
		}
	}
	public void setArticleFullTextControl(String articleFullTextControl) {
		this.articleFullTextControl = articleFullTextControl;
	}
	public String getPay_way() {
		return pay_way;
	}
	public void setPay_way(String payWay) {
		pay_way = payWay;
	}
	public boolean getIs_download_pause() {
		// Same rule as the other string flags: "1" returns true, and null or anything else returns
		// false.
		if("1".equals(is_download_pause)){
			return true;
		}
		return false;
	}
	public void setIs_download_pause(String isDownloadPause) {
		is_download_pause = isDownloadPause;
	}
	public List<NativeAd> getPreloadAdList() {
		return preloadAdList;
	}
	public void setPreloadAdList(List<NativeAd> preloadAdList) {
		this.preloadAdList = preloadAdList;
	}
	public String getBindingPhoneNum() {
		return bindingPhoneNum;
	}
	public void setBindingPhoneNum(String bindingPhoneNum) {
		this.bindingPhoneNum = bindingPhoneNum;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public String getIs_show_vip_dialog() {
		return is_show_vip_dialog;
	}

	public void setIs_show_vip_dialog(String is_show_vip_dialog) {
		this.is_show_vip_dialog = is_show_vip_dialog;
	}

	public String getBackTopIcon() {
		return backTopIcon;
	}

	public void setBackTopIcon(String backTopIcon) {
		this.backTopIcon = backTopIcon;
	}

	public String getBackTopUrl() {
		return backTopUrl;
	}

	public void setBackTopUrl(String backTopUrl) {
		this.backTopUrl = backTopUrl;
	}

	public String getToutiaoKey() {
		return toutiaoKey;
	}

	public void setToutiaoKey(String toutiaoKey) {
		this.toutiaoKey = toutiaoKey;
	}

	public String getJuheKey() {
		return juheKey;
	}

	public void setJuheKey(String juheKey) {
		this.juheKey = juheKey;
	}

	public String getGdtKey() {
		return gdtKey;
	}

	public void setGdtKey(String gdtKey) {
		this.gdtKey = gdtKey;
	}

	public String getSougouKey() {
		return sougouKey;
	}

	public void setSougouKey(String sougouKey) {
		this.sougouKey = sougouKey;
	}

	public String getFengxingAdAppId() {
		return fengxingAdAppId;
	}

	public void setFengxingAdAppId(String fengxingAdAppId) {
		this.fengxingAdAppId = fengxingAdAppId;
	}

	public String getVipUrl() {
		// A null or empty value is replaced by a fixed default URL that is kept in the field, so
		// after setVipUrl("") this getter still returns that default.
		if(TextUtils.isEmpty(vipUrl)){
			vipUrl = "https://api.newsapp.example/static/vip/index.html";
		}
		return vipUrl;
	}

	public void setVipUrl(String vipUrl) {
		this.vipUrl = vipUrl;
	}

	public String getIs_ad_list_flush() {
		return is_ad_list_flush;
	}

	public void setIs_ad_list_flush(String is_ad_list_flush) {
		this.is_ad_list_flush = is_ad_list_flush;
	}

	public String getRightCorIcon() {
		return rightCorIcon;
	}

	public void setRightCorIcon(String rightCorIcon) {
		this.rightCorIcon = rightCorIcon;
	}

	public String getRightCorIconType() {
		return rightCorIconType;
	}

	public void setRightCorIconType(String rightCorIconType) {
		this.rightCorIconType = rightCorIconType;
	}

	public String getRightCorIconAdId() {
		return rightCorIconAdId;
	}

	public void setRightCorIconAdId(String rightCorIconAdId) {
		this.rightCorIconAdId = rightCorIconAdId;
	}

	public RegionShield getRegionShield() {
		return regionShield;
	}

	public void setRegionShield(RegionShield regionShield) {
		this.regionShield = regionShield;
	}

	public int getAdtan() {
		return adtan;
	}

	public void setAdtan(int adtan) {
		this.adtan = adtan;
	}
}
