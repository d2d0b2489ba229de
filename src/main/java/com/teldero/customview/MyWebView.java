/*
 * WebView subclass that applies its settings once at construction, adds app identity headers to
 * URL loads, and wraps article HTML in a styled page whose content div can be measured and
 * reported back to Java. Page script reaches resize through the object registered as MyApp.
 * changeTextSize triggers that call, and the height goes to the WebViewSizeListener set with
 * setChangeSizeImpl. Every load method shares the destroyed flag: once destroy() sets it, loads
 * return at once until setIsDestroy(false) clears it. The replaceImg helpers rewrite img tags into
 * placeholders with class lazy and a data-original URL, for use with the lazyload script that the
 * data loaders inject.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * webview拓展类
 */

public class MyWebView extends WebView {

	/**
	 * Cached by initSettings; changeTextSize writes the zoom through it.
	 */
	WebSettings settings;
	/**
	 * Receives every scroll change before the superclass handles it.
	 */
	ScrollListener scrollListener;
	/**
	 * Receives the heights that page script reports through resize.
	 */
	private MyWebView.WebViewSizeListener changeSizeListener;
	private ViewSizeListener viewSizeListener;
	/**
	 * Set first thing in destroy(); while true, each load method returns without loading.
	 * getIsDestory and isDestroy both read it, and setIsDestroy can clear it.
	 */
	private boolean destroyed;
	/** Set by the game detail screen (75); nothing here reads it. */
	public int progress;

	/**
	 * Both constructors end with initSettings, so inflated views and views created in code get the
	 * same configuration.
	 */
	public MyWebView(Context context) {
		super(context);
		initSettings(context);
	}

	public MyWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initSettings(context);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	void initSettings(Context context){

		this.setVerticalScrollBarEnabled(false);

		settings = this.getSettings();
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setLightTouchEnabled(false);
		settings.setNeedInitialFocus(false);
		// JavaScript is needed for the injected zepto/lazyload scripts and for the MyApp.resize
		// callback.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);

		// Autoplay without a user gesture is set only where the call exists, API 17 and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

			settings.setMediaPlaybackRequiresUserGesture(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// From API 21, https pages may load some http content in compatibility mode; the
			// constant comes from the platform WebSettings class.
			settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Wide viewport plus overview mode fits the page width to the view, and narrow columns
		// reflows text to that width.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportMultipleWindows(false);

		// Plugin state is set in a guarded block: any error, including a class missing at runtime,
		// is printed and setup continues.
		try {
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			// Exposes this view to page script as MyApp; resize is the annotated method pages
			// call, as the script in changeTextSize does.
			this.addJavascriptInterface(this, "MyApp");
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Called when page script runs MyApp.resize(h); the value is passed on unchanged and is
	 * dropped if no listener is set.
	 */
	@JavascriptInterface
	public void resize(float height) {
		if (changeSizeListener != null) {
			changeSizeListener.changeWebViewSize(height);
		}
	}

	/**
	 * Plain load without the app headers. It is skipped after destroy, and exceptions are printed
	 * rather than thrown. changeTextSize sends its javascript: URL through here.
	 */
	@Override
	public void loadUrl(String url) {
		if (destroyed) {
			return;
		}
		try {
			super.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds version, API code, platform, product, user id and channel headers before loading.
	 */
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (destroyed) {
			return;
		}
		// A null map is replaced with a new one; a map passed in by the caller gets the entries
		// put into it directly.
		if (additionalHttpHeaders == null) {
			additionalHttpHeaders = new HashMap<String, String>();
		}
		additionalHttpHeaders.put("versioncode", AppUtils.getVersionCode() + "");
		additionalHttpHeaders.put("apiCode", "7");
		additionalHttpHeaders.put("plat", "android");
		additionalHttpHeaders.put("proct", "mier_app");
		additionalHttpHeaders.put("app_version", AppUtils.getVersionName());
		additionalHttpHeaders.put("user_id", AppApplication.getApp().getCurrentUserId());
		String channelName = ChannelUtils.getChannelName(AppApplication.getApp());
		// A null or empty channel name is sent as channel_default.
		additionalHttpHeaders.put("app_channel", TextUtils.isEmpty(channelName) ? "channel_default" : channelName);
		
		super.loadUrl(url, additionalHttpHeaders);
		
	}

	/**
	 * Reads the same flag as isDestroy.
	 */
	public boolean getIsDestory() {
		return destroyed;
	}

	/**
	 * 按字体级别(1-5)设置网页文字缩放，需要时通知网页重新计算高度
	 * */
	public void changeTextSize(int level, boolean isChangeWebView) {
		// Negative levels become 1 and levels above 5 become 5.
		if (level < 0) {
			level = 1;
		}
		if (level > 5) {
			level = 5;
		}

		// From API 14, levels 1 to 5 map to text zoom 90, 100, 110, 120 and 140 percent; older
		// devices get the five TextSize steps. Example: the data loaders pass textSizeLevel + 1,
		// so a stored level of 2 becomes level 3, which is 110%.
		if (level == 1) {
			if (Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(90);
			} else {
				settings.setTextSize(WebSettings.TextSize.SMALLEST);
			}
		} else if (level == 2) {
			if (Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(100);
			} else {
				settings.setTextSize(WebSettings.TextSize.SMALLER);
			}
		} else if (level == 3) {
			if (Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(110);
			} else {
				settings.setTextSize(WebSettings.TextSize.NORMAL);
			}
		} else if (level == 4) {
			if (Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(120);
			} else {
				settings.setTextSize(WebSettings.TextSize.LARGER);
			}
		} else if (level == 5) {
			if (Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(140);
			} else {
				settings.setTextSize(WebSettings.TextSize.LARGEST);
			}
		}
		// The script measures the tempdiv wrapper that the data loaders put around the content and
		// passes its height to resize, so the listener can resize the view after the zoom changes.
		if (isChangeWebView) {
			loadUrl("javascript:MyApp.resize(document.getElementById('tempdiv').getBoundingClientRect().height)");
		}
	}

	/**
	 * 方法名:loadData<br>
	 * <p/>
	 * 作用:处理详情要加的js
	 */
	public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		if (destroyed) {
			return;
		}
		// Always uses the light style, whatever the day/night mode; the two %d slots become a 20px
		// font and a 30px line height. Any exception is swallowed.
		try {
			String str = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;} "
					+ "p {color:#464646;margin-bottom:20px;} " + "img{margin:0px 0px 0px 0px;padding:2px;} p img{display:block;}"
					+ "p img:before{content:' ';display:table;} </style></head>" + "<body style='margin:0px;padding:13px;background:#ffffff;'><div id=\"tempdiv\">";
			str = String.format(str, 20, 30) + data;
			// Calls the superclass loader directly, so the loadDataWithBaseURL override below does
			// not wrap the page a second time. The appended script waits 300 ms and loads zepto
			// from app assets; lazyload.js is added only in zepto's onload.
			super.loadDataWithBaseURL(//
					baseUrl, str//
							+ "<script type=\"text/javascript\">setTimeout(function () {\n" + "        var zepto = document.createElement('script');\n"
							+ "        zepto.setAttribute('type', \"text/javascript\");\n" + "        zepto.setAttribute('charset', \"utf-8\");\n"
							+ "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n"
							+ "        document.body.appendChild(zepto);\n" + "        zepto.onload = function () {\n"
							+ "            var lazyload = document.createElement('script');\n"
							+ "            lazyload.setAttribute('type', \"text/javascript\");\n"
							+ "            lazyload.setAttribute('charset', \"utf-8\");\n"
							+ "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n"
							+ "            document.body.appendChild(lazyload);\n" + "        };\n" + "    }, 300);\n" + "</script>\n" + "</div></body></html>",
					mimeType, encoding, historyUrl);

			// Zoom is reapplied only for non-empty content, and the page is not asked for its
			// height here.
			if (!TextUtils.isEmpty(data)) {
				changeTextSize(AppConstants.textSizeLevel + 1, false);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * 方法名:loadDataWithBaseURL<br>
	 * <p/>
	 * 作用:处理详情要加的js，按日间/夜间模式套用样式
	 */
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		if (destroyed) {
			return;
		}
		try {
			String str = "";
			// Day mode gives dark text on white with justified text and block images. Night mode
			// gives grey text on a dark background, with images capped at 330px wide.
			if (AppConstants.isDayMode) {// 日间模式
				str = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;} "
						+ "p {color:#464646;margin-bottom:20px;} " + "img{margin:0px 0px 0px 0px;padding:2px;} p img{display:block;}"
						+ "p img:before{content:' ';display:table;} </style></head>" + "<body style='margin:0px;padding:13px;background:#ffffff;'><div id=\"tempdiv\">";
			} else {// 夜间模式
				str = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>* {font-size:%dpx;line-height:%dpx;color:#8b8b8b;} "
						+ "p {color:#8b8b8b;margin-bottom:20px;} " + "img {max-width:330px;} " + "img{margin:0px 0px 0px 0px;padding:2px;} </style></head>"
						+ "<body style='margin:0px;padding:13px;background:#252525;'><div id=\"tempdiv\">";
			}
			str = String.format(str, 20, 30) + data;

			// Superclass call, so the page is not wrapped again; it uses the same delayed
			// zepto-then-lazyload script as loadData.
			super.loadDataWithBaseURL(//
					baseUrl, str//
							+ "<script type=\"text/javascript\">setTimeout(function () {\n" + "        var zepto = document.createElement('script');\n"
							+ "        zepto.setAttribute('type', \"text/javascript\");\n" + "        zepto.setAttribute('charset', \"utf-8\");\n"
							+ "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n"
							+ "        document.body.appendChild(zepto);\n" + "        zepto.onload = function () {\n"
							+ "            var lazyload = document.createElement('script');\n"
							+ "            lazyload.setAttribute('type', \"text/javascript\");\n"
							+ "            lazyload.setAttribute('charset', \"utf-8\");\n"
							+ "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n"
							+ "            document.body.appendChild(lazyload);\n" + "        };\n" + "    }, 300);\n" + "</script>\n" + "</div></body></html>",
					mimeType, encoding, historyUrl);

			if (!TextUtils.isEmpty(data)) {
				changeTextSize(AppConstants.textSizeLevel + 1, false);
			}

		} catch (Exception e) {
		}
		
	}

	/**
	 * 方法名:loadDataWithBaseURL<br>
	 * <p/>
	 * 作用:把第二个参数拼在内容前面，按html直接加载
	 */
	public void loadDataWithBaseURL(String data, String mimeType) {
		if (destroyed) {
			return;
		}
		try {
			// Here the second argument is not a MIME type: it is put before data as raw HTML. The
			// page always loads as text/html in UTF-8 with no base URL.
			super.loadDataWithBaseURL(null, mimeType + data, "text/html", "utf-8", null);
			
		} catch (Exception e) {
		}
	}

	/**
	 * 方法名:onSizeChanged<br>
	 * <p/>
	 * 作用:视图大小变化时通知监听
	 */
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// The superclass runs first, then the listener gets the new and old sizes.
		super.onSizeChanged(w, h, ow, oh);
		if (viewSizeListener != null) {
			viewSizeListener.onViewSizeChanged(w, h, ow, oh);
		}
	}

	/**
	 * 方法名:setOnViewSizeChangedListener<br>
	 * <p/>
	 * 参数:@param viewSizeListener 作用:设置检测大小变化的监听
	 */
	public void setOnViewSizeChangedListener(ViewSizeListener viewSizeListener) {
		this.viewSizeListener = viewSizeListener;
	}

	/**
	 * 方法名:ScrollListener<br>
	 * <p/>
	 * 作用:滚动位置变化的回调
	 */
	public interface ScrollListener {
		/**
		 * Receives the new and old horizontal and vertical scroll offsets.
		 */
		public void onSChanged(int x, int y, int oldx, int oldy);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		if (scrollListener != null) {
			scrollListener.onSChanged(x, y, oldx, oldy);
		}
		super.onScrollChanged(x, y, oldx, oldy);
	}

	/**
	 * 方法名:setOnScrollInterface<br>
	 * <p/>
	 * 参数:@param scrollInterface 作用:设置滚动监听
	 */
	public void setOnScrollInterface(ScrollListener scrollInterface) {
		this.scrollListener = scrollInterface;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 方法名:removeImg<br>
	 * <p/>
	 * 参数:@param html 参数:@return 作用:删除原内容中的图片标签
	 */
	public String removeImg(String html) {
		// Null or empty input is returned as is.
		if (TextUtils.isEmpty(html)) {
			return html;
		}
		Pattern pattern = Pattern.compile("<img\\s[^>]+>");
		Matcher matcher = pattern.matcher(html);

		// Only the first match is used, but String.replace then removes every identical copy of
		// that exact tag text. For "<img src=a><img src=b>", only the first tag is removed.
		if (matcher.find()) {
			html = html.replace(matcher.group(), "");
		}
		return html;
	}

	/**
	 * 方法名:replaceImg<br>
	 * <p/>
	 * 参数:@param imageInfos 参数:@param htmlContent 参数:@return 作用:替换原内容中的图片标签
	 */
	public String replaceImg(List<ImageInfo> imageInfos, String htmlContent) {
		if (imageInfos == null || imageInfos.size() == 0) {
			return htmlContent;
		}

		Pattern pattern = Pattern.compile("<img\\s[^>]+>");
		// The matcher scans the original text. Replacements build new strings in htmlContent, so
		// they do not shift the matcher's positions.
		Matcher matcher = pattern.matcher(htmlContent);
		boolean isMatched = matcher.find();
		int temp = 0;

		String loadPic = "";

		if (AppConstants.isDayMode) {
			loadPic = "src=\"file:///android_asset/loadpic_mier.png\"";
		} else {
			loadPic = "src=\"file:///android_asset/loadpic_mier_night.png\"";
		}
		// Available width in dp: the screen width in pixels minus 30dp, converted to dp. It is
		// used as the img width and as the base for height scaling.
		float screenWidth = DisplayUtils.px2dip(getContext(), ScreenUtils.getWidthPixels() - DisplayUtils.dip2px(getContext(), 30));

		// The n-th tag without isShop is paired with imageInfos[n]. The loop stops when tags or
		// infos run out, and any extra tags are left unchanged.
		while (isMatched && temp < imageInfos.size()) {

			int height = 0;
			// Height keeps the aspect ratio. With an available width of 330 dp and a 660x440
			// image, 330 / 660 * 440 = 220. A zero stored height leaves it 0, and the tag is then
			// written without a height.
			if (imageInfos.size() > temp && imageInfos.get(temp).getHeight() != 0) {
				height = (int) ((screenWidth / imageInfos.get(temp).getWidth()) * imageInfos.get(temp).getHeight());
			}

			String img1 = matcher.group();
			// Tags marked isShop are skipped without using up an ImageInfo; if only isShop tags
			// remain, the loop ends.
			if (!TextUtils.isEmpty(img1) && img1.contains("isShop")) {
				boolean find = matcher.find();
				// 跳过带isShop标记的图片标签
				while (find) {
					img1 = matcher.group();
					if (!TextUtils.isEmpty(img1) && img1.contains("isShop")) {
						find = matcher.find();
					} else {
						break;
					}
				}
				if (!find) {
					break;
				}

			}

			if (TextUtils.isEmpty(matcher.group())) {
				continue;
			}

			if (height != 0) {
				String tbp = "<img class=\"lazy\" " + loadPic + " data-original=\"" + imageInfos.get(temp).getImg() + "\" width=" + screenWidth + " height="
						+ height + " />";

				// String.replace swaps every identical copy of this tag, not just this occurrence.
				htmlContent = htmlContent.replace(matcher.group(), tbp);
			} else {
				if (imageInfos.size() > temp) {
					String tbp = "<img class=\"lazy\" " + loadPic + " data-original=\"" + imageInfos.get(temp).getImg() + "\" width=" + screenWidth + " />";
					htmlContent = htmlContent.replace(matcher.group(), tbp);
				}
			}
			isMatched = matcher.find();

			temp++;
		}
		// 图集前面多了一个每段开头 加的 2个全角空格
		if (htmlContent.startsWith("<p>　　<p>")) {
			htmlContent = htmlContent.replaceFirst("<p>　　<p>", "<p>");
		} else if (htmlContent.startsWith("<p>　　<p")) {
			htmlContent = htmlContent.replaceFirst("<p>　　<p", "<p");
		}
		String regNullStr;

		regNullStr = "<p>　　";
		// Every remaining <p> followed by two full-width spaces loses the spaces.
		htmlContent = htmlContent.replaceAll(regNullStr, "<p>");

		return htmlContent;
	}

	public String replaceImg(String htmlContent) {
		// Null or empty input is returned as is.
		if (TextUtils.isEmpty(htmlContent)) {
			return htmlContent;
		}

		Pattern pattern = Pattern.compile("<img\\s[^>]+>");
		Matcher matcher = pattern.matcher(htmlContent);

		String loadPic = "";

		if (AppConstants.isDayMode) {
			loadPic = "src=\"file:///android_asset/loadpic_detail_night.png\"";
		} else {
			loadPic = "src=\"file:///android_asset/loadpic_detail.png\"";
		}

		String tempStr = "";

		// 图片标签中的src属性
		String ATTR = "(src|SRC)=(\"|')(.*?)(\"|')";
		// The variable is reused for the src extractor; the tag matcher already holds the img
		// pattern, so the loop is unaffected.
		pattern = Pattern.compile(ATTR);
		while (matcher.find()) {
			tempStr = matcher.group();
			Matcher atrrMatcher = pattern.matcher(tempStr);
			String imgUrl = "";
			// Group 3 is the shortest text between the quotes, so src='a.png' gives a.png. Single
			// and double quotes both work; the attribute name must be all lower or all upper case.
			if (atrrMatcher.find()) {
				// 第三个分组是引号里面的网址
				try {
					imgUrl = atrrMatcher.group(3);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			// Tags with no src, or an empty one, stay as they are.
			if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(htmlContent)) {
				continue;
			}
			// Every identical copy of the tag is replaced at once, while matching continues on the
			// original text.
			String tbp = "<img class=\"lazy\" " + loadPic + " data-original=" + imgUrl + " />";
			htmlContent = htmlContent.replace(matcher.group(), tbp);
		}

		return htmlContent;
	}

	/**
	 * Listener for heights reported by page script; null stops delivery.
	 */
	public void setChangeSizeImpl(MyWebView.WebViewSizeListener changeSizeListener) {
		this.changeSizeListener = changeSizeListener;
	}

	public interface WebViewSizeListener {

		/**
		 * For the script in changeTextSize, this is the tempdiv's bounding-box height in CSS
		 * pixels.
		 */
		void changeWebViewSize(float height);
	}

	@Override
	public void destroy() {
		// The flag is set before teardown, so loads issued during or after it return at once.
		destroyed = true;
		try {
			loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

			destroyDrawingCache();
			// Detaches from the parent, if any, before the superclass destroys the view. Failures
			// in this block are printed and destruction still goes ahead.
			ViewGroup vp = (ViewGroup) getParent();
			if (vp != null) {
				vp.removeView(this);
			}
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.destroy();
	}
	
	/**
	 * Pauses the page through onPause; failures of the reflective call are printed and ignored.
	 */
	public void stop() {
		this.onPause();
		try {
			getClass().getMethod("onPause").invoke(this, (Object[]) null);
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

	/**
	 * Resumes through a reflective lookup of the public no-argument onResume. The three reflection
	 * errors are printed; other exceptions propagate.
	 */
	public void play() {
		try {
			getClass().getMethod("onResume").invoke(this, (Object[]) null);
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
	 * Clearing the flag re-enables the load methods; nothing else from destroy is undone.
	 */
	public void setIsDestroy(boolean destroyed) {
		this.destroyed = destroyed;
	}

}
