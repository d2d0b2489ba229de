/*
 * A WebView subclass for article-style pages. It sets up the view's settings, wraps HTML fragments
 * in a styled page with a tempdiv wrapper and a delayed script loader, and rewrites img tags into
 * lazy-loading placeholders. Script in the page reports the measured height through a bridge named
 * MyApp, which resize() passes to a WebViewSizeListener. A destroyed flag, set by destroy() or
 * setIsDestroy, turns the load methods into no-ops. changeTextSize maps a 1–5 index to a text zoom
 * and can then ask the page for the tempdiv height.
 */
package com.teldero.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.velbenix.appupdate.utils.ChannelUtils;
import com.teldero.app.AppApplication;
import com.teldero.bean.ImageInfo;
import com.teldero.callback.ViewSizeListener;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ScreenUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseWebView extends WebView {

	/**
	 * Cached in initWebView, which both constructors call. changeTextSize writes zoom values
	 * through it.
	 */
	WebSettings settings;
	private ViewSizeListener sizeChangedListener;
	/**
	 * Checked by both loadUrl overloads and every loadData variant. stop(), play() and
	 * changeTextSize do not check it themselves.
	 */
	private boolean destroyed;

	/**
	 * Receives the value passed to resize(). For the script sent by changeTextSize, that value is
	 * the tempdiv bounding height.
	 */
	public interface WebViewSizeListener {

		/**
		 * @param height
		 *            网页实际高度
		 */
		public void changeWebViewSize(float height);

	}

	private WebViewSizeListener changeSizeListener;

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}

	public BaseWebView(Context context) {
		super(context);
		initWebView(context);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	void initWebView(Context context) {
		// 去掉滚动条的白边
		setVerticalScrollBarEnabled(false);

		settings = this.getSettings();
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setLightTouchEnabled(false);
		settings.setNeedInitialFocus(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		// setMediaPlaybackRequiresUserGesture is only on API 17+, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportMultipleWindows(false);
		// 如果Android版本过低，或检测有错，捕获异常
		try {
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		} catch (NoClassDefFoundError e){
			e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Exposes an object to page script as MyApp, so a call to MyApp.resize(h) reaches
			// resize() below. Only methods marked @JavascriptInterface are visible from script on
			// API 17+.
			addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void resize(final float scale) {
					BaseWebView.this.resize(scale);
				}
			}, "MyApp");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void resize(final float scale) {
		// Does nothing until setChangeSizeImpl has supplied a listener.
		if (changeSizeListener != null) {
			changeSizeListener.changeWebViewSize(scale);
		}
	}

	@Override
	public void loadUrl(String url) {
		// Calls made after destroy are dropped. Exceptions from super are logged instead of
		// thrown.
		if (destroyed) {
			return;
		}
		try {
			super.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (destroyed) {
			return;
		}
		// A non-null map passed in is changed in place: these entries overwrite any of the same
		// keys. Unlike the one-argument overload, super.loadUrl is not wrapped in try here.
		if (additionalHttpHeaders == null) {
			additionalHttpHeaders = new HashMap<String, String>();
		}
		additionalHttpHeaders.put("versioncode", "" + AppUtils.getVersionCode());
		additionalHttpHeaders.put("apiCode", "7");
		additionalHttpHeaders.put("plat", "android");
		additionalHttpHeaders.put("proct", "mier_app");
		additionalHttpHeaders.put("app_version", AppUtils.getVersionName());
		additionalHttpHeaders.put("user_id", AppApplication.getApp().getCurrentUserId());
		String chName = ChannelUtils.getChannelName(AppApplication.getApp());
		// An empty or null channel name is sent as channel_default.
		if (TextUtils.isEmpty(chName)) {
			chName = "channel_default";
		}
		additionalHttpHeaders.put("app_channel", chName);
		super.loadUrl(url, additionalHttpHeaders);
	}

	public boolean getIsDestory() {
		return destroyed;
	}

	public void changeTextSize(int Size, boolean isRequestHight) {
		// Clamps the index to 1–5: -3 becomes 1 and 7 becomes 5. Zero is not clamped and matches
		// no branch below, so it leaves the settings unchanged. For example, 4 sets zoom 120 on
		// API 14+, or LARGER below that.
		boolean isLow = Size < 0 ? true : false;
		if (isLow) {
			Size = 1;
		}
		if (Size > 5) {
			Size = 5;
		}

		if (Size == 1) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				settings.setTextZoom(90);
			} else {
				settings.setTextSize(WebSettings.TextSize.SMALLEST);
			}
		} else if (Size == 2) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				settings.setTextZoom(100);
			} else {
				settings.setTextSize(WebSettings.TextSize.SMALLER);
			}
		} else if (Size == 3) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				settings.setTextZoom(110);
			} else {
				settings.setTextSize(WebSettings.TextSize.NORMAL);
			}
		} else if (Size == 4) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				settings.setTextZoom(120);
			} else {
				settings.setTextSize(WebSettings.TextSize.LARGER);
			}
		} else if (Size == 5) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				settings.setTextZoom(140);
			} else {
				settings.setTextSize(WebSettings.TextSize.LARGEST);
			}
		}
		// The element tempdiv exists only in pages built by loadData or the five-argument
		// loadDataWithBaseURL. The call goes through the overridden loadUrl, so it is dropped
		// after destroy.
		if (isRequestHight)
			this.loadUrl("javascript:MyApp.resize(document.getElementById('tempdiv').getBoundingClientRect().height)");

	}

	public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		if (destroyed) {
			return;
		}
		try {
			// Always uses the day style: 20px font and 30px line height. data is appended after
			// String.format, so a % sign in the content is never read as a format specifier. A
			// null data adds the text "null" but skips the text-size step below.
			String root_elit = String.format(
					"<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>"
							+ "* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;} "
							+ "p {color:#464646;margin-bottom:20px;} "
							+ "img{margin:0px 0px 0px 0px;padding:2px;} "
							+ "p img{display:block;}"
							+ "p img:before{content:' ';display:table;} " + "</style></head>"
							+ "<body style='margin:0px;padding:13px;background:#ffffff;'><div id=\"tempdiv\">", 20, 30)
					+ data;

			// After 300 ms the script adds zepto from the app assets, then adds lazyload.js once
			// zepto has loaded. The string also closes tempdiv, so the script sits inside the div
			// that resize measures.
			String afterEnd = "<script type=\"text/javascript\">"
                    + "setTimeout(function () {\n"
                    + "        var zepto = document.createElement('script');\n"
                    + "        zepto.setAttribute('type', \"text/javascript\");\n"
                    + "        zepto.setAttribute('charset', \"utf-8\");\n"
                    + "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n"
                    + "        document.body.appendChild(zepto);\n"
                    + "        zepto.onload = function () {\n"
                    + "            var lazyload = document.createElement('script');\n"
                    + "            lazyload.setAttribute('type', \"text/javascript\");\n"
                    + "            lazyload.setAttribute('charset', \"utf-8\");\n"
                    + "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n"
                    + "            document.body.appendChild(lazyload);\n"
                    + "        };\n" + "    }, 300);\n"
                    + "</script>\n"
                    + "</div></body></html>";
			root_elit = root_elit + afterEnd;
			// Calls the parent method directly, bypassing this class's override, so the page is
			// not wrapped a second time.
			super.loadDataWithBaseURL(baseUrl, root_elit, mimeType, encoding, historyUrl);
			if (!TextUtils.isEmpty(data)) {
				// Applies the stored size index shifted by one: index 0 becomes size 1, which is
				// zoom 90 on API 14+. Any exception in this method is swallowed.
				changeTextSize(AppConstants.textSizeIndex + 1, false);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		if (destroyed) {
			return;
		}
		try {
			// Overrides the standard method, so every caller of it gets the wrapping. Night mode
			// uses grey text on a dark background and caps images at 330px wide.
			String root = AppConstants.isDayMode ? "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>"
					+ "* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;} "
					+ "p {color:#464646;margin-bottom:20px;} "
					+ "img{margin:0px 0px 0px 0px;padding:2px;} "
					+ "p img{display:block;}"
					+ "p img:before{content:' ';display:table;} " + "</style></head>"
					+ "<body style='margin:0px;padding:13px;background:#ffffff;'><div id=\"tempdiv\">" : "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>"
					+ "* {font-size:%dpx;line-height:%dpx;color:#8b8b8b;} "
					+ "p {color:#8b8b8b;margin-bottom:20px;} " + "img {max-width:330px;} "
					+ "img{margin:0px 0px 0px 0px;padding:2px;} " + "</style></head>"
					+ "<body style='margin:0px;padding:13px;background:#252525;'><div id=\"tempdiv\">";

			// Formatting happens before data is appended, for the same reason as in loadData.
			String root_elit = String.format(root, 20, 30) + data;

			String afterEnd = "<script type=\"text/javascript\">"
                    + "setTimeout(function () {\n"
                    + "        var zepto = document.createElement('script');\n"
                    + "        zepto.setAttribute('type', \"text/javascript\");\n"
                    + "        zepto.setAttribute('charset', \"utf-8\");\n"
                    + "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n"
                    + "        document.body.appendChild(zepto);\n"
                    + "        zepto.onload = function () {\n"
                    + "            var lazyload = document.createElement('script');\n"
                    + "            lazyload.setAttribute('type', \"text/javascript\");\n"
                    + "            lazyload.setAttribute('charset', \"utf-8\");\n"
                    + "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n"
                    + "            document.body.appendChild(lazyload);\n"
                    + "        };\n" + "    }, 300);\n"
                    + "</script>\n"
                    + "</div></body></html>";
			root_elit = root_elit + afterEnd;
			super.loadDataWithBaseURL(baseUrl, root_elit, mimeType, encoding, historyUrl);
			if (!TextUtils.isEmpty(data)) {
				changeTextSize(AppConstants.textSizeIndex + 1, false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Prepends root with no template, script or text-size step, and goes straight to super.
	 */
	public void loadDataWithBaseURL(String contentHtml, String root) {
		if (destroyed) {
			return;
		}
		try {
			super.loadDataWithBaseURL(null, (root + contentHtml), "text/html", "utf-8", null);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// Passes the new and old sizes on, after the parent has handled the change.
		if (sizeChangedListener != null) {
			sizeChangedListener.onViewSizeChanged(w, h, ow, oh);
		}
	}

	public void setOnViewSizeChangedListener(ViewSizeListener l) {
		sizeChangedListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	};

	public String removeImg(String info) {
		if (TextUtils.isEmpty(info)) {
			return info;
		}
		// Finds the first img tag. String.replace then removes every identical copy of that exact
		// tag text, while other, different img tags stay.
		Pattern pImg = Pattern.compile("<img\\s[^>]+>");
		Matcher mImg = pImg.matcher(info);
		if (mImg.find()) {
			info = info.replace(mImg.group(), "");
		}

		return info;
	}

	/**
	 * Pairs the img tags with list entries by position and rewrites each tag as a lazy placeholder
	 * pointing at that entry's image. The display width is the screen width minus a 30dp margin,
	 * in dp. The height is scaled to keep the aspect ratio. For example, with dpwidth 330 and an
	 * image 660 wide and 440 high, rate is 0.5 and scrHigh is 220.
	 */
	public String replaceImg(List<ImageInfo> list, String info) {
		if (list == null || list.size() == 0) {
			return info;
		}
		int scrHigh = 0;
		Pattern pImg = Pattern.compile("<img\\s[^>]+>");
		Matcher mImg = pImg.matcher(info);
		boolean result = mImg.find();
		String themCss = "";
		if (AppConstants.isDayMode) {
			themCss = "src=\"file:///android_asset/loadpic_mier.png\"";
		} else {
			themCss = "src=\"file:///android_asset/loadpic_mier_night.png\"";
		}
		float webWidth = ScreenUtils.getWidthPixels();
		int margen = DisplayUtils.dip2px(this.getContext(), 30);
		float dpwidth = DisplayUtils.px2dip(this.getContext(), webWidth - margen);
		int i = 0;
		while (result && i < list.size()) {
			// A height of 0 gives scrHigh 0, which produces a tag with only a width.
			if (list.size() > i && list.get(i).getHeight() != 0) {
				float rate = dpwidth / list.get(i).getWidth();
				scrHigh = (int) (rate * list.get(i).getHeight());
			} else {
				scrHigh = 0;
			}
			String img = mImg.group();
			// A tag containing isShop is skipped: the matcher moves on to the next tag without
			// isShop, and that tag takes list entry i. If no such tag remains, the loop ends.
			if (!TextUtils.isEmpty(img) && img.contains("isShop")) {
				boolean found = false;
				while (mImg.find()) {
					String img2 = mImg.group();
					if (TextUtils.isEmpty(img2) || !img2.contains("isShop")) {
						found = true;
						break;
					}
				}
				if (!found) {
					break;
				}
			}
			if (TextUtils.isEmpty(mImg.group())) {
				continue;
			}
			if (scrHigh != 0) {
				String urlRep = "<img class=\"lazy\" " + themCss + " data-original=\"" + list.get(i).getImg()
						+ "\" width=" + dpwidth + " height=" + scrHigh + " />";
				// Replaces every identical copy of the tag in info.
				info = info.replace(mImg.group(), urlRep);
			} else if (list.size() > i) {
				String urlRep = "<img class=\"lazy\" " + themCss + " data-original=\"" + list.get(i).getImg()
						+ "\" width=" + dpwidth + " />";
				info = info.replace(mImg.group(), urlRep);
			}

			// The matcher was built on the original text, so edits to info do not shift the
			// positions it searches next.
			result = mImg.find();
			i++;
		}
		// Strips the two ideographic spaces of paragraph indentation after <p>. A leading doubled
		// paragraph opener is first collapsed to one.
		if (info.startsWith("<p>　　<p>")) {
			info = info.replaceFirst("<p>　　<p>", "<p>");
		} else if (info.startsWith("<p>　　<p")) {
			info = info.replaceFirst("<p>　　<p", "<p");
		}
		info = info.replaceAll("<p>　　", "<p>");
		return info;
	}

	/**
	 * Rewrites each img tag that has a quoted src into a lazy tag. The placeholder is chosen by
	 * AppConstants.isDayMode, and data-original holds the old src path. Tags without src are left
	 * as they are.
	 */
	public String replaceImg(String info) {
		if (TextUtils.isEmpty(info)) {
			return info;
		}
		Pattern pImg = Pattern.compile("<img\\s[^>]+>");
		Matcher mImg = pImg.matcher(info);
		String themCss = "";
		if (AppConstants.isDayMode) {
			themCss = "src=\"file:///android_asset/loadpic_detail_night.png\"";
		} else {
			themCss = "src=\"file:///android_asset/loadpic_detail.png\"";
		}

		String pathSrc = "";
		// Group 3 is the path between the quotes. The lazy .*? stops at the first closing quote.
		Pattern pSrc = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
		while (mImg.find()) {
			Matcher mSrc = pSrc.matcher(mImg.group());
			if (mSrc.find()) {
				try {
					pathSrc = mSrc.group(3);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else {
				// Resetting here stops a tag without src from reusing the previous tag's path.
				pathSrc = "";
			}

			if (TextUtils.isEmpty(pathSrc) || TextUtils.isEmpty(info)) {
				continue;
			}
			String urlRep = "<img class=\"lazy\" " + themCss + " data-original=" + pathSrc + " />";
			info = info.replace(mImg.group(), urlRep);
		}
		return info;
	}

	public void setChangeSizeImpl(WebViewSizeListener changeSizeImpl) {
		this.changeSizeListener = changeSizeImpl;
	}
	@Override
	public void destroy() {
		// The flag is set first, so any load call made during teardown is dropped. The blank page
		// goes through super, bypassing the wrapping override. Exceptions are logged, so
		// super.destroy() still runs.
		this.destroyed = true;
		try {
			// 加载空内容
			super.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			// 清除缓存
			this.destroyDrawingCache();
			// 从父容器删除自身
			final ViewGroup parent = (ViewGroup) getParent();
			if (parent != null) {
				parent.removeView(this);
			}
			// 删除所有子View
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 销毁WebView
		super.destroy();
	}

	public void stop() {
		onPause();
		try {
			// getMethod looks up a public no-argument onPause on the runtime class and invokes it.
			// Each reflective failure is logged, not thrown.
			Method method = getClass().getMethod("onPause");
			method.invoke(this, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		try {
			// Invokes the public onResume reflectively. Reflection failures are logged, but other
			// runtime exceptions are not caught here.
			Method method = getClass().getMethod("onResume");
			method.invoke(this, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public boolean isDestroy() {
		return destroyed;
	}

	/**
	 * Sets the flag directly. Setting it to false lets the load methods run again.
	 */
	public void setIsDestroy(boolean isDestroy) {
		this.destroyed = isDestroy;
	}

}
