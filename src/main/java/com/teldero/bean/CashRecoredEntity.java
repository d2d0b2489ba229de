/*
 * Holds one record's time, money, pattern and status as plain public strings.
 */
package com.teldero.bean;

/**
 * 提现记录实体
 */
public class CashRecoredEntity {
	public String time;
	public String money;
	public String pattern;
	public String status;
}
