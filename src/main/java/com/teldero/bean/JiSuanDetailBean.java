/*
 * Maps a response whose data holds phase ids, a status, a number and a set of formula strings. The
 * formula parts come in A and B groups, each with a matching _num value, plus a formula_B_phase
 * for group B. All members only store and return values; no formula is evaluated here.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

public class JiSuanDetailBean extends BaseResponse{

	private JiSuanData data;

	public JiSuanData getData() {
		return data;
	}

	public void setData(JiSuanData data) {
		this.data = data;
	}

	public static class JiSuanData {
		/**
		 * Every formula field is a String, so any arithmetic on the _num values needs the caller
		 * to parse them first.
		 */
		private String formula_B_phase;
		private int phase_id;
		private int phase_sn;
		/**
		 * String, not int, so values that are not plain integers still map without a parse error
		 * here.
		 */
		private String number;
		/**
		 * Defaults to 0 when the response never sets it.
		 */
		private int status;
		private String formula;
		private String formula_A;
		private String formula_A_num;
		private String formula_B;
		private String formula_B_num;

		public String getFormula_B_phase() {
			return formula_B_phase;
		}

		public void setFormula_B_phase(String formula_B_phase) {
			this.formula_B_phase = formula_B_phase;
		}


		public String getFormula() {
			return formula;
		}

		public void setFormula(String formula) {
			this.formula = formula;
		}

		public String getFormula_A() {
			return formula_A;
		}

		public void setFormula_A(String formula_A) {
			this.formula_A = formula_A;
		}

		public String getFormula_A_num() {
			return formula_A_num;
		}

		public void setFormula_A_num(String formula_A_num) {
			this.formula_A_num = formula_A_num;
		}

		public String getFormula_B() {
			return formula_B;
		}

		public void setFormula_B(String formula_B) {
			this.formula_B = formula_B;
		}

		public String getFormula_B_num() {
			return formula_B_num;
		}

		public void setFormula_B_num(String formula_B_num) {
			this.formula_B_num = formula_B_num;
		}



		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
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
	}
}
