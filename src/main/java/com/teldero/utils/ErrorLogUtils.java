package com.teldero.utils;

import android.content.Context;

import com.teldero.utils.http.HttpClient2;

/**
 * Reports a failed request (net) or an unreadable answer (parser) to the server's error log, through
 * {@link HttpClient2#commitErrorResult}, named by the screen that met it.
 */
public class ErrorLogUtils {

	private static void report(Context context, String where, String msg) {
		HttpClient2 client = HttpClient2.getInstance();
		client.commitErrorResult(context.getApplicationContext(), client, where, msg);
	}

	public static void newsListNetErrorLog(Context context, String msg) {
		report(context, "news_list_net", msg);
	}

	public static void newsListParserErrorLog(Context context, String msg) {
		report(context, "news_list_parser", msg);
	}

	public static void newsDetailNetErrorLog(Context context, String msg) {
		report(context, "news_detail_net", msg);
	}

	public static void newsDetailParserErrorLog(Context context, String msg) {
		report(context, "news_detail_parser", msg);
	}

	public static void toPayNetErrorLog(Context context, String msg) {
		report(context, "to_pay_net", msg);
	}

	public static void toPayParserErrorLog(Context context, String msg) {
		report(context, "to_pay_parser", msg);
	}
}
