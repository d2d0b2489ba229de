/*
 * One entry of a sign-in log: a date string and a flag saying whether that day was signed.
 */
package com.teldero.bean;

public class SignDayBean {

	private String date_md;//每个阶段MM/dd 日期
	private boolean sign_in;//是否已签到
	public String getDate_md() {
		return date_md;
	}
	public void setDate_md(String date_md) {
		this.date_md = date_md;
	}
	public boolean isSign_in() {
		return sign_in;
	}
	public void setSign_in(boolean sign_in) {
		this.sign_in = sign_in;
	}
	
}
