/*
 * A WebView for comment HTML that takes no touch input and wraps each loaded fragment in a day- or
 * night-coloured page shell. Before passing the result to the platform loader, it either strips
 * image heights or removes images entirely, based on NetworkUtils.isLoadImage().
 */
package com.teldero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.teldero.net.NetworkUtils;
import com.teldero.config.AppConfig;

public class CommentWebview extends WebView {

	public CommentWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentWebview(Context context) {
		super(context);
	}

	/**
	 * Returning false reports every touch as unhandled, so this view neither scrolls nor reacts to
	 * taps on its own.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
 
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl) {
		String style = AppConfig.isDayMode ? "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>p {color:#555555;margin-bottom:0px;} img {max-width:260px;magin-bottom:0px} </style></head><body style='margin:0px;background:#f5f5f5;'>"
				:"<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>p {color:#999999;margin-bottom:0px;} img {max-width:260px;magin-bottom:0px} </style></head><body style='margin:0px;background:#252525;'>";
				
		String str = style + data;
		if(NetworkUtils.isLoadImage()){
			// Drops one height attribute per img tag so that only the CSS max-width limits image
			// size. For example, <img src=a height=90> becomes <img src=a>.
			str = str.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1");
		}else{
			str = str.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
		}
		
		// Removes each occurrence of the fixed phrase, then closes the body and html tags that the
		// style prefix opened.
		String result=str.replace("手机端发送", "");
		result=result+"</body></html>";
		super.loadDataWithBaseURL(baseUrl, result, mimeType, encoding, historyUrl);
	}
}
