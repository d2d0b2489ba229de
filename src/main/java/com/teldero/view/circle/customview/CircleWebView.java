/*
 * Wraps HTML fragments in a styled page shell before loading them, and rewrites img tags into
 * lazy-loading placeholders sized to the content width. The page shell sets a 20px font, 30px line
 * height and 15px body padding. A script appended to every page adds two bundled scripts after a
 * 300 ms delay. replaceImg output is meant to be passed in as the data of loadDataWithBaseURL,
 * where the appended lazyload script swaps each placeholder for its data-original image.
 * mIsDestroy records whether destroy() has run, so callers can check it before using the view.
 */
package com.teldero.view.circle.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleWebView extends WebView {
	private boolean mIsDestroy;

	public CircleWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleWebView(Context context) {
		super(context);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		// Any exception from formatting or loading is caught and dropped, so nothing is shown and
		// the caller gets no signal.
		try {
			String str = String.format("<html><head>"
							+ "<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" + "<style>"
							+ "* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;}" + " p {color:#464646;margin-bottom:10px;}"
							+ " img{margin-bottom:-2px; margin-top:10px} " + "</style></head><body style='margin:0px;padding:15px;background:#ffffff;'>",
					20,30);
			data = str + data;
			// The zepto script is added first and lazyload.js only in its onload handler, so
			// lazyload always runs after zepto is present.
			data += "<script type=\"text/javascript\">setTimeout(function () {\n"
					+ "        var zepto = document.createElement('script');\n"
					+ "        zepto.setAttribute('type', \"text/javascript\");\n"
					+ "        zepto.setAttribute('charset', \"utf-8\");\n"
					+ "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n"
					+ "        document.body.appendChild(zepto);\n" + "        zepto.onload = function () {\n"
					+ "            var lazyload = document.createElement('script');\n"
					+ "            lazyload.setAttribute('type', \"text/javascript\");\n"
					+ "            lazyload.setAttribute('charset', \"utf-8\");\n"
					+ "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n"
					+ "            document.body.appendChild(lazyload);\n" + "        };\n" + "    }, 300);\n" + "</script>\n"
					+ "</div>" + "</body></html>";

			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		} catch (Exception e) {
		}
	}

	/**
	 * Null or empty content is returned unchanged. Each match of the img pattern is replaced
	 * everywhere in content with String.replace. A repeated identical tag is rewritten at its
	 * first match, and its later matches find nothing left to replace.
	 */
	public String replaceImg(String content) {
		if (TextUtils.isEmpty(content)) {
			return content;
		}
		String imgPattern = "<img\\s[^>]+>";
		Pattern pattern = Pattern.compile(imgPattern);
		Matcher matcher = pattern.matcher(content);
		boolean matcherB = matcher.find();

		StringBuilder builder = new StringBuilder();
		// 内容区宽度（dp），扣除左右各 15 的边距
		float fff = DisplayUtils.px2dip(getContext(), ScreenUtils.getWidthPixels() - DisplayUtils.dip2px(getContext(), 30));
		// Each class="image" tag closes the current paragraph and reopens one after itself, so
		// these images sit between paragraphs rather than inside them.
		builder.append("<p white-space:nowrap; >");
		while (matcherB) {
			String tmpStr = matcher.group();
			// Tags with class "image" take their real address from data-src. The bundled
			// placeholder goes in src, and the real address goes in data-original for the lazy
			// loader.
			if ("image".equals(extractAttr(tmpStr, "class"))) {
				String height = extractAttr(tmpStr, "height");
				int intH = StringUtils.toInt(height);
				String width = extractAttr(tmpStr, "width");
				int intW = StringUtils.toInt(width);
				String src = extractAttr(tmpStr, "data-src");
				extractAttr(tmpStr, "class");
				// With a height of 0 only the width is written, so the browser scales the height
				// from the image's own ratio.
				if (intH == 0) {
					String str = "</p><img class=\"lazy\" src=\"file:///android_asset/loadpic_mier.png\" data-original=\"" + src + "\" width="
							+ (fff) + " />" + "<p white-space:nowrap; >";
					content = content.replace(matcher.group(), str);
				} else {
					// 按内容区宽度等比缩放高度
					int intHHF = (int) (fff / intW * intH);
					String str = "</p><img class=\"lazy\" src=\"file:///android_asset/loadpic_mier.png\" data-original=\"" + src + "\" width="
							+ (fff) + " height=" + (intHHF) + " />" + "<p white-space:nowrap; >";
					content = content.replace(matcher.group(), str);
				}
			} else {
				// Other img tags keep their own width and height, get a different bundled
				// placeholder and stay inline.
				int intH = StringUtils.toInt(extractAttr(tmpStr, "height"));
				int intW = StringUtils.toInt(extractAttr(tmpStr, "width"));
				String str = "<img class=\"lazy\" src=\"file:///android_asset/biaoqing_small_load_image.png\" data-original=\"" + extractAttr(tmpStr, "src") + "\" width=" + (intW)
						+ " height=" + (intH) + " align=\"bottom\" />";
				content = content.replace(matcher.group(), str);
			}

			// The matcher still scans the original string, because the edits above build new
			// String objects.
			matcherB = matcher.find();
		}
		builder.append(content);
		builder.append("</p>");
		// Drops wrapper paragraphs that hold only a line break and strips leading or trailing
		// breaks inside them. Double spaces become two non-breaking spaces, so the HTML layout
		// does not collapse them.
		return builder.toString().replaceAll("<p white-space:nowrap; ><br/></p>", "")
				.replaceAll("<p white-space:nowrap; ><br/>", "<p white-space:nowrap; >")
				.replaceAll("<br/></p>", "</p>")
				.replaceAll("  ", "&nbsp;&nbsp;");
	}

	/**
	 * The greedy pattern runs from attr=" to the last quote in the tag, and index 1 of the quote
	 * split is the text between the first two quotes. Example: for width in <img class="image"
	 * width="600">, the match is width="600" and the result is "600". For class, the match runs to
	 * the end of the tag and the result is "image". The name is not anchored, so src also matches
	 * inside data-src, and the first occurrence wins. An empty value or no match returns null.
	 */
	private String extractAttr(String url, String attr) {
		String urlPattern = attr + "=\".*\"";
		Pattern pattern = Pattern.compile(urlPattern);
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			String temp = matcher.group();
			String[] option0 = temp.split("\"");
			if (option0.length > 1) {
				return option0[1];
			}
			return null;
		}
		return null;
	}
	/**
	 * Exceptions from loading are printed and swallowed.
	 */
	@Override
	public void loadUrl(String url) {
		try {
			super.loadUrl(url);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void destroy() {
		// The flag is set only after super.destroy() returns.
		super.destroy();
		mIsDestroy = true;
	}

	public boolean isDestroy() {
		return mIsDestroy;
	}

	public void setIsDestroy(boolean isDestroy) {
		this.mIsDestroy = isDestroy;
	}
}
