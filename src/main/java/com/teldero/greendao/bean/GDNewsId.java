/*
 * Plain record of five fields, set together by the full constructor or one by one through setters,
 * plus three long constants READGD1 to READGD3.
 */
package com.teldero.greendao.bean;

public class GDNewsId {
	/**
	 * Primitive long, so an instance built with the empty constructor holds 0 here rather than
	 * null.
	 */
	private long gd_id;
	private int id;
	private int readId;
	private long dbTime;
	private String dbTag;
	
	/**
	 * The three constants are spaced 1000000 apart and are not read anywhere in this class.
	 */
	public static final long READGD1=1000000;
	public static final long READGD2=2000000;
	public static final long READGD3=3000000;

	public GDNewsId(long gd_id, int id, int readId, long dbTime, String dbTag) {
		super();
		this.gd_id = gd_id;
		this.id = id;
		this.readId = readId;
		this.dbTime = dbTime;
		this.dbTag = dbTag;
	}

	public GDNewsId() {
		super();
	}

	public long getGd_id() {
		return this.gd_id;
	}

	public void setGd_id(long gd_id) {
		this.gd_id = gd_id;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getReadId() {
		return this.readId;
	}

	public void setReadId(int readId) {
		this.readId = readId;
	}

	public long getDbTime() {
		return this.dbTime;
	}

	public void setDbTime(long dbTime) {
		this.dbTime = dbTime;
	}

	public String getDbTag() {
		return this.dbTag;
	}

	public void setDbTag(String dbTag) {
		this.dbTag = dbTag;
	}
}
