/*
 * Maps a response whose data holds one entry: phase ids, a title, a win time and a number, all
 * through plain getters and setters.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

public class IndianaGetBean extends BaseResponse{

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {

		private int phase_sn;
		private String title;
		private int phase_id;
		/**
		 * Kept as the raw String; this class does no date parsing, so any format check falls to
		 * the caller.
		 */
		private String win_time;
		/**
		 * An int here, while JiSuanDetailBean stores its number as a String.
		 */
		private int number;

		public int getPhase_sn() {
			return phase_sn;
		}

		public void setPhase_sn(int phase_sn) {
			this.phase_sn = phase_sn;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getPhase_id() {
			return phase_id;
		}

		public void setPhase_id(int phase_id) {
			this.phase_id = phase_id;
		}

		public String getWin_time() {
			return win_time;
		}

		public void setWin_time(String win_time) {
			this.win_time = win_time;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(int number) {
			this.number = number;
		}
	}
}
