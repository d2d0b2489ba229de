// Stand-in for the Alipay SDK (com.alipay.sdk): there is no Alipay here, so every payment answers
// unpaid ("4000", order payment failed), in Alipay's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={4000};memo={Alipay is not available};result={}";
    private static String result = UNPAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return result;
    }

    /** For tests only: the answer every later pay() gives (null restores unpaid). */
    public static void setResult(String answer) {
        result = answer == null ? UNPAID : answer;
    }
}
