package com.teldero.utils.pay.codec;

import com.teldero.callback.ResultCallback;

/**
 * The answer of an Alipay payment, "resultStatus={9000};memo={...};result={...}", with the
 * callback that waits for it.
 */
public class PayResult {

	public final ResultCallback callback;
	private String resultStatus;

	public PayResult(String rawResult, ResultCallback callback) {
		this.callback = callback;
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = part.substring(part.indexOf("{") + 1, part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
