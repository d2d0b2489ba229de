/*
 * A WebView that wraps article HTML in a day- or night-coloured page whose font size scales with
 * AppConfig.fontSizeLevel. Based on NetworkUtils.isLoadImage(), it then either strips image
 * heights or removes images before handing the page to the platform loader.
 */
package com.teldero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.teldero.net.NetworkUtils;
import com.teldero.config.AppConfig;

public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context) {
		super(context);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl) {
		 
		String style = AppConfig.isDayMode ? "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>* {font-size:%dpx;line-height:%dpx;} p {color:#464646;margin-bottom:20px;} img {max-width:330px;} img{margin:0px 0px 0px 0px;padding:2px;} </style></head><body style='margin:0px;padding:13px;background:#f5f5f5;'>"
				:"<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>* {font-size:%dpx;line-height:%dpx;} p {color:#8b8b8b;margin-bottom:20px;} img {max-width:320px;} img{margin:0px 0px 0px 0px;padding:2px;} </style></head><body style='margin:0px;padding:13px;background:#252525;'>";
		// The two %d slots take the font size and line height. Level 0 gives 17px and 30px, level
		// 2 gives 21px and 34px, so each level adds 2px to both. The template must contain no
		// other % sign. The data is appended after formatting, so any % in it is left untouched.
		String str = String.format(style, 17 + 2 * AppConfig.fontSizeLevel,
				19 + 11 + 2 * AppConfig.fontSizeLevel) + data;
		if(NetworkUtils.isLoadImage()){
			// Removes one height attribute per img tag, leaving the CSS max-width to limit size.
			str = str.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1");
		}else{
			// Otherwise each img tag is deleted from the page entirely.
			str = str.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
		}
		str=str+"</body></html>";
		super.loadDataWithBaseURL(baseUrl, str, mimeType, encoding, historyUrl);
	}
}
