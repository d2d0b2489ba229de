package com.teldero.utils.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/** A WebView with JavaScript on, for pages that talk to the app through a JS interface. */
public class CustomWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public CustomWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}
}
