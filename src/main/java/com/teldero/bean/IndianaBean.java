/*
 * Maps a response whose data carries a status, an Is_win block and a list of entries. The list
 * reuses IndianaResultBean's ResultBean type, so both responses share one entry shape. All members
 * are plain getters and setters.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class IndianaBean extends BaseResponse{

	private IndianaData data;

	public IndianaData getData() {
		return data;
	}

	public void setData(IndianaData data) {
		this.data = data;
	}

	public static class IndianaData {

		private Is_win is_win;
		private int status;
		/**
		 * Element type comes from IndianaResultBean, so a change to ResultBean changes how this
		 * list maps too.
		 */
		private List<IndianaResultBean.IndianaResultData.ResultBean> list;

		public Is_win getIs_win() {
			return is_win;
		}

		public void setIs_win(Is_win is_win) {
			this.is_win = is_win;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public List<IndianaResultBean.IndianaResultData.ResultBean> getList() {
			return list;
		}

		public void setList(List<IndianaResultBean.IndianaResultData.ResultBean> list) {
			this.list = list;
		}

		public static class Is_win {

			private String title;
			/**
			 * Kept as one String, not a list; any splitting into separate ids is left to the
			 * caller.
			 */
			private String phase_ids;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getPhase_ids() {
				return phase_ids;
			}

			public void setPhase_ids(String phase_ids) {
				this.phase_ids = phase_ids;
			}
		}
	}


}
