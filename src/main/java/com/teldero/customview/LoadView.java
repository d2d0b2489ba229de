/*
 * A full-area overlay that switches between a loading page and an error page. The loading page has
 * two animations: a frame AnimationDrawable on an ImageView, started from a posted task after
 * construction, and a LoadSurfaceView that startAnim switches to. The error methods set their
 * text, optionally an image or HTML text, and stop and hide the surface animation. showSuccess
 * hides the whole overlay. Empty error text falls back to the detail_refresh string.
 */
package com.teldero.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;

/**
 * 无网络、加载等页面基本布局
 */
public class LoadView extends FrameLayout {
	/**
	 * 无网络、加载失败的页面
	 */
	public View errorPage;
	/**
	 * 加载的页面
	 */
	public View loadingPage;

	private TextView errorText;
	private TextView loadingText;
	private ImageView loadingImage;
	private ImageView errorImage;
	private LoadSurfaceView loadingSurface;

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public LoadView(Context context) {
		super(context);
		initLayout(context);
	}

	private void initLayout(Context context) {
		inflate(context, R.layout.public_nonet, this);
		errorPage = findViewById(R.id.error_page);
		loadingPage = findViewById(R.id.loading_page);
		errorText = (TextView) findViewById(R.id.error_text);
		loadingText = (TextView) findViewById(R.id.text_loading);
		errorImage = (ImageView) findViewById(R.id.nonet_image_error);
		loadingImage = (ImageView) findViewById(R.id.iv_loading);
		loadingSurface = (LoadSurfaceView) findViewById(R.id.iv_loading1);
		loadingSurface.setVisibility(View.GONE);
		// Deferred through post so it runs after construction returns; the cast expects
		// loading_no_network to be an animation-list drawable.
		loadingImage.post(new Runnable() {
			@Override
			public void run() {
				loadingImage.setImageResource(R.drawable.loading_no_network);
				AnimationDrawable anim = (AnimationDrawable) loadingImage
						.getDrawable();
				anim.start();
			}
		});

	}

	public void startAnim() {
		// A visible surface means its animation is already showing, so a repeated call returns
		// without restarting it.
		if (loadingSurface.getVisibility() == View.VISIBLE) {
			return;
		}
		loadingPage.setVisibility(View.VISIBLE);
		errorPage.setVisibility(View.GONE);
		// The frame animation is stopped and its image hidden so only the surface animation plays.
		AnimationDrawable anim = (AnimationDrawable) loadingImage
				.getDrawable();
		if (anim != null) {
			anim.stop();
		}
		loadingImage.setVisibility(View.GONE);
		loadingSurface.startAnima();
		loadingSurface.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置错误页面的点击事件
	 */
	public void setErrorPageClickListener(View.OnClickListener l) {
		if (errorPage != null)
			errorPage.setOnClickListener(l);
	}

	/**
	 * 显示加载中的页面
	 */
	public void showLoadPage() {
		loadingPage.setVisibility(View.VISIBLE);
		errorPage.setVisibility(View.GONE);
	}

	/**
	 * 显示加载中的页面
	 */
	public void showLoadPage(String str) {
		// An empty string goes to the no-argument version, which keeps the current label; a
		// non-empty one replaces it.
		if (TextUtils.isEmpty(str))
			showLoadPage();
		else if (loadingText != null)
			loadingText.setText(str);
		loadingPage.setVisibility(View.VISIBLE);
		errorPage.setVisibility(View.GONE);
	}

	/**
	 * 显示错误页面
	 */
	public void showErrorPage() {
		errorPage.setVisibility(View.VISIBLE);
		// Shows the loading image again, which startAnim hid.
		loadingImage.setVisibility(View.VISIBLE);
		loadingPage.setVisibility(View.GONE);
		errorText.setText(AppApplication.getApp().getResources()
				.getString(R.string.detail_refresh));
		loadingSurface.stopAnima();
		loadingSurface.setVisibility(View.GONE);
	}

	/**
	 * 显示页面错误信息
	 */
	public void showErrorPage(String text) {
		if (TextUtils.isEmpty(text))
			errorText.setText(AppApplication.getApp().getResources()
					.getString(R.string.detail_refresh));
		else
			errorText.setText(text);
		errorPage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.VISIBLE);
		loadingPage.setVisibility(View.GONE);
		loadingSurface.stopAnima();
		loadingSurface.setVisibility(View.GONE);
	}

	/**
	 * 显示页面错误信息
	 */
	public void showErrorPage(String text, int imageResId) {
		if (TextUtils.isEmpty(text))
			errorText.setText(AppApplication.getApp().getResources()
					.getString(R.string.detail_refresh));
		else
			errorText.setText(text);
		errorImage.setImageResource(imageResId);
		errorPage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.VISIBLE);
		loadingPage.setVisibility(View.GONE);
		loadingSurface.stopAnima();
		loadingSurface.setVisibility(View.GONE);
	}

	/**
	 * 显示页面错误信息
	 */
	public void showErrorPageForHtml(String text, int imageResId) {
		if (TextUtils.isEmpty(text))
			errorText.setText(AppApplication.getApp().getResources()
					.getString(R.string.detail_refresh));
		else
			errorText.setText(Html.fromHtml(text));
		errorImage.setImageResource(imageResId);
		errorPage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.VISIBLE);
		loadingPage.setVisibility(View.GONE);
		loadingSurface.stopAnima();
		loadingSurface.setVisibility(View.GONE);
	}

	/**
	 * 显示content
	 */
	public void showSuccess() {
		// startAnima first clears pending handler tasks, so only the new delayed stop is queued;
		// if no thread exists it also starts one, which that stop ends 3000 ms later.
		if (getVisibility() != View.GONE) {
			loadingSurface.startAnima();
			loadingSurface.stopAnima();
			setVisibility(View.GONE);
		}
	}

	/**
	 * 停止显示加载动画
	 */
	public void stopLoadingAnim() {
		// Unlike the error methods, this keeps the loading page visible and only hides the surface
		// and its label.
		if (loadingSurface == null)
			return;
		loadingSurface.stopAnima();
		loadingSurface.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}
}
