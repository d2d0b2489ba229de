/*
 * A list footer that inflates one layout holding loading, error and empty sub-pages and switches
 * between them. Each show method makes the footer visible and leaves just one sub-page visible,
 * while showSuccess hides the whole footer. A text argument replaces that page's label: a null or
 * empty string falls back to a string resource for loading and error, and keeps the earlier text
 * for the empty page. Click listeners can be put on the error and empty pages, so callers can
 * react to a tap on either state.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;

/**
 * 显示加载更多的view
 */
public class LoadMoreView extends LinearLayout {

	/**
	 * 加载响应页面
	 */
	private View loadingPage;
	/**
	 * 加载失败页面
	 */
	private View errorPage;
	/**
	 * 数据为空
	 */
	private View emptyPage;

	private TextView loadingText;
	/**
	 * 加载失败文本描述
	 */
	private TextView errorText;
	/**
	 * 数据为空文本描述
	 */
	private TextView emptyText;

	private ProgressBar progressBar;

	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadMoreView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Every view field stays null until the layout is inflated here, so each show method either
	 * returns early or only changes the outer visibility if its checked field was never found.
	 */
	public void initView(Context context) {
		inflate(context, R.layout.layout_loadmore_footerview, this);
		this.loadingPage = this.findViewById(R.id.loading_page);
		this.errorPage = this.findViewById(R.id.load_error_page);
		this.emptyPage = this.findViewById(R.id.load_empty_page);
		this.loadingText = (TextView) this.findViewById(R.id.tv_loading_text);
		this.errorText = (TextView) this.findViewById(R.id.error_text);
		this.emptyText = (TextView) this.findViewById(R.id.empt_text);
		this.progressBar = (ProgressBar) this
				.findViewById(R.id.pb_loading_progress);
	}

	/**
	 * 隐藏全部界面
	 */
	public void showSuccess() {
		// Hides the footer as a whole and leaves the sub-page visibilities as they were; each show
		// method sets all three again, so the next call shows the right page.
		setVisibility(View.GONE);
	}

	/**
	 * 显示加载响应界面
	 */
	public void showLoading(String loadingTextStr) {
		if (loadingText == null)
			return;
		// A null or empty string shows the default net_load text instead.
		if (TextUtils.isEmpty(loadingTextStr))
			loadingText.setText(AppApplication.getApp().getString(
					R.string.net_load));
		else
			loadingText.setText(loadingTextStr);
		setVisibility(View.VISIBLE);
		loadingPage.setVisibility(View.VISIBLE);
		emptyPage.setVisibility(View.GONE);
		errorPage.setVisibility(View.GONE);

	}

	/**
	 * 显示加载失败界面
	 */
	public void showErrorPage(String str) {
		if (errorText == null) {
			return;
		}
		if (TextUtils.isEmpty(str))
			errorText
					.setText(AppApplication.getApp().getString(R.string.net_error));
		else
			errorText.setText(str);
		setVisibility(View.VISIBLE);
		loadingPage.setVisibility(View.GONE);
		emptyPage.setVisibility(View.GONE);
		errorPage.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示加载失空界面
	 */
	public void showEmptyPage() {
		// Unlike showLoading and showErrorPage, the outer view is made visible before the null
		// check, so the footer shows even if the inner pages were not found.
		setVisibility(View.VISIBLE);
		if (loadingPage == null)
			return;
		loadingPage.setVisibility(View.GONE);
		emptyPage.setVisibility(View.VISIBLE);
		errorPage.setVisibility(View.GONE);

	}

	/**
	 * 显示加载失空界面
	 */
	public void showEmptyPage(String st) {
		setVisibility(View.VISIBLE);
		if (loadingPage == null)
			return;
		loadingPage.setVisibility(View.GONE);
		emptyPage.setVisibility(View.VISIBLE);
		// Only a non-empty string replaces the label; otherwise the text from the layout or an
		// earlier call stays.
		if (!TextUtils.isEmpty(st))
			emptyText.setText(st);
		errorPage.setVisibility(View.GONE);

	}

	/**
	 * 设置错误页面的监听
	 */
	public void setErrorPageOnClickListener(View.OnClickListener l) {
		if (errorPage != null)
			errorPage.setOnClickListener(l);
	}

	/**
	 * 设置空数据的监听
	 */
	public void setEmptyPageOnClickListener(View.OnClickListener l) {
		if (emptyPage != null)
			emptyPage.setOnClickListener(l);
	}
}
