/*
 * Holds a sign-in calendar: two background image URLs, a day count, a flag for today, and a
 * per-day log of SignDayBean entries. It only stores values through getters and setters, and
 * nothing here checks that keepdays agrees with the log.
 */
package com.teldero.bean;

import java.util.List;

public class SignBean {

	private String current_decoration_url;//今天底部背景图
	private String finish_decoration_url;//签满后底部背景图
	private int keepdays;
	private boolean today_sign_in;
	/**
	 * Null until set; the getter returns this same list reference, so a caller that edits the
	 * returned list edits this bean.
	 */
	private List<SignDayBean> sign_log;
	public String getCurrent_decoration_url() {
		return current_decoration_url;
	}
	public void setCurrent_decoration_url(String current_decoration_url) {
		this.current_decoration_url = current_decoration_url;
	}
	public String getFinish_decoration_url() {
		return finish_decoration_url;
	}
	public void setFinish_decoration_url(String finish_decoration_url) {
		this.finish_decoration_url = finish_decoration_url;
	}
	public int getKeepdays() {
		return keepdays;
	}
	public void setKeepdays(int keepdays) {
		this.keepdays = keepdays;
	}
	public boolean isToday_sign_in() {
		return today_sign_in;
	}
	public void setToday_sign_in(boolean today_sign_in) {
		this.today_sign_in = today_sign_in;
	}
	public List<SignDayBean> getSign_log() {
		return sign_log;
	}
	public void setSign_log(List<SignDayBean> sign_log) {
		this.sign_log = sign_log;
	}
	
	
	
}
