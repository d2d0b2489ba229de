package com.teldero.utils;

import java.math.BigDecimal;

/** Decimal arithmetic for prices and percentages, without binary floating-point error. */
public class MathUtils {

	public static double mul(double a, double b) {
		return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public static double div(double a, double b) {
		return div(a, b, 10);
	}

	/** a / b rounded half up to scale decimals. */
	public static double div(double a, double b, int scale) {
		return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** v rounded half up to scale decimals. */
	public static double round(double v, int scale) {
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
