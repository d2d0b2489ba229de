/*
 * Maps a response whose data holds a status and a list of BeginBean entries. Each entry carries
 * phase identifiers, a title, an image URL, counters and a nested Win block. Nothing is computed
 * here: each type only stores and returns its values.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class IndianaBeginBean extends BaseResponse{

	private IndianaBeginData data;

	public IndianaBeginData getData() {
		return data;
	}

	public void setData(IndianaBeginData data) {
		this.data = data;
	}

	public static class IndianaBeginData{

		private int status;
		/**
		 * Not created on demand, so getList returns null if the response never set it.
		 */
		private List<BeginBean> list;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public List<BeginBean> getList() {
			return list;
		}

		public void setList(List<BeginBean> list) {
			this.list = list;
		}

		public static class BeginBean{
			/**
			 * Numeric fields default to 0 when never set, so a missing value reads the same as an
			 * explicit 0.
			 */
			private int phase_id;
			private int phase_sn;
			private String title;
			private String img_url;
			/**
			 * total, surplus and buy are stored independently; the class does not check or derive
			 * one from the others.
			 */
			private int total;
			private int surplus;
			private int buy;
			private int status;
			/**
			 * Stays null unless set, so callers must check before reading its fields.
			 */
			private Win win;
			/**
			 * An int flag, not a boolean; callers compare it to numbers.
			 */
			private int is_me;

			public int getIs_me() {
				return is_me;
			}

			public void setIs_me(int is_me) {
				this.is_me = is_me;
			}

			public int getBuy() {
				return buy;
			}

			public void setBuy(int buy) {
				this.buy = buy;
			}

			public Win getWin() {
				return win;
			}

			public void setWin(Win win) {
				this.win = win;
			}

			public String getImg_url() {
				return img_url;
			}

			public void setImg_url(String img_url) {
				this.img_url = img_url;
			}

			public int getPhase_id() {
				return phase_id;
			}

			public void setPhase_id(int phase_id) {
				this.phase_id = phase_id;
			}

			public int getPhase_sn() {
				return phase_sn;
			}

			public void setPhase_sn(int phase_sn) {
				this.phase_sn = phase_sn;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getSurplus() {
				return surplus;
			}

			public void setSurplus(int surplus) {
				this.surplus = surplus;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public int getTotal() {
				return total;
			}

			public void setTotal(int total) {
				this.total = total;
			}

			public static class Win{
				private int sun_id;
				private String nick_name;
				private int is_sun;
				/**
				 * String, unlike the int sun_id beside it, so it is compared as text.
				 */
				private String user_id;

				public int getIs_sun() {
					return is_sun;
				}

				public void setIs_sun(int is_sun) {
					this.is_sun = is_sun;
				}

				public String getNick_name() {
					return nick_name;
				}

				public void setNick_name(String nick_name) {
					this.nick_name = nick_name;
				}

				public int getSun_id() {
					return sun_id;
				}

				public void setSun_id(int sun_id) {
					this.sun_id = sun_id;
				}

				public String getUser_id() {
					return user_id;
				}

				public void setUser_id(String user_id) {
					this.user_id = user_id;
				}
			}
		}
	}
}
