/*
 * Turns text containing bracketed tags such as "[ok]" into emoji images, using two static maps
 * shared by every instance, which addList must fill before any parsing. One path rewrites known
 * tags into HTML img elements whose source is the resource id; setPicText renders these through
 * Html.fromHtml and the image getter. The other path keeps the tag characters but covers each
 * known tag with an EmojiSpan, giving a Spanned that can be inserted into an EditText. Both
 * parsers scan characters the same way and keep unknown tags and unclosed brackets as plain text.
 */
package com.library.mierviews.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <br>类描述: 表情的TextView
 * 
 */
public class BiaoQinTextView extends TextView {
	// 标签和html内容的map
	private static Map<String, String> htmlMap = new HashMap<String, String>();
	// 标签和图片对应的map
	private static Map<String, Integer> resourceIdMap = new HashMap<String, Integer>();

	public BiaoQinTextView(Context context) {
		super(context);
	}

	public BiaoQinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Tags are registered only when both lists are given and equally long; for a tag seen before,
	 * the first registration is kept in both maps.
	 */
	public static void addList(List<String> tagList, List<Integer> imgIds) {
		if (tagList == null || imgIds == null || imgIds.size() != tagList.size()) {
			return;
		}
		if (htmlMap == null) {
			htmlMap = new HashMap<String, String>();
		}
		for (int i = 0; i < tagList.size(); i++) {
			if (!htmlMap.containsKey(tagList.get(i))) {
				htmlMap.put(tagList.get(i), "<img src ='" + imgIds.get(i) + "'/>");
			}
			if (!resourceIdMap.containsKey(tagList.get(i))) {
				resourceIdMap.put(tagList.get(i), imgIds.get(i));
			}
		}
	}

	public void setPicText(CharSequence text) {
		super.setText(Html.fromHtml(text.toString(), imageGetter, null));
	}

	public static String parserString(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		StringBuilder backStr = new StringBuilder();
		StringBuilder keybuff = new StringBuilder();
		char[] chararray = str.toString().toCharArray();
		if (chararray == null) {
			return "";
		}
		// While created is true, the characters after the last '[' go into keybuff instead of
		// backStr, and a ']' then looks up '[' + keybuff + ']'. For "a[ok]b", backStr holds "a["
		// and keybuff holds "ok"; the ']' drops the '[' and appends the match, giving "a" + html +
		// "b".
		boolean created = false;
		for (int index = 0; index < chararray.length; index++) {
			if (chararray[index] == ']') {
				if (keybuff.length() > 0) {
					// Drops the '[' already copied to backStr, since the whole tag is appended
					// again below.
					backStr.delete(backStr.length() - 1, backStr.length());
					String key = htmlMap.get("[" + keybuff.toString() + "]");
					if (!TextUtils.isEmpty(key)) {
						backStr.append(key);
					} else {
						backStr.append("[" + keybuff.toString() + "]");
					}
					keybuff.delete(0, keybuff.length());
				} else {
					backStr.append("]");
				}
				created = false;
			} else {
				if (created) {
					keybuff.append(chararray[index]);
				} else {
					backStr.append(chararray[index]);
				}
				if (chararray[index] == '[') {
					// A second '[' inside an open tag flushes the pending text, so only the last
					// '[' starts the tag: "[a[ok]" keeps "[a" and matches "[ok]".
					if (created) {
						backStr.append(keybuff.toString());
						keybuff.delete(0, keybuff.length());
					}
					created = true;
				}
			}
		}
		// An unclosed tag such as "x[ab" ends with "ab" in keybuff, which is appended, so the
		// output reads "x[ab".
		if (keybuff.length() > 0) {
			backStr.append(keybuff.toString());
		}
		return backStr.toString();
	}

	// 将表情标签替换为图片样式
	private static SpannableStringBuilder buildSpannable(String str, Context context) throws Exception {
		if (TextUtils.isEmpty(str)) {
			return new SpannableStringBuilder("");
		}
		SpannableStringBuilder backStr = new SpannableStringBuilder();
		StringBuilder keybuff = new StringBuilder();
		char[] chararray = str.toString().toCharArray();
		if (chararray == null) {
			return new SpannableStringBuilder("");
		}
		boolean created = false;
		for (int index = 0; index < chararray.length; index++) {
			if (chararray[index] == ']') {
				if (keybuff.length() > 0) {
					// The span covers the tag text itself, so the inserted text keeps its length
					// while the tag is drawn as the image; only ids above zero count as known.
					backStr.delete(backStr.length() - 1, backStr.length());
					String key = "[" + keybuff.toString() + "]";
					Integer resourceId = resourceIdMap.get(key);
					if (resourceId != null && resourceId > 0) {
						backStr.append(key);
						int start = backStr.length();
						backStr.setSpan(new EmojiSpan(context, resourceId), start - key.length(), start,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						backStr.append("[" + keybuff.toString() + "]");
					}
					keybuff.delete(0, keybuff.length());
				} else {
					backStr.append("]");
				}
				created = false;
			} else {
				if (created) {
					keybuff.append(chararray[index]);
				} else {
					backStr.append(chararray[index]);
				}
				if (chararray[index] == '[') {
					if (created) {
						backStr.append(keybuff.toString());
						keybuff.delete(0, keybuff.length());
					}
					created = true;
				}
			}
		}
		if (keybuff.length() > 0) {
			backStr.append(keybuff.toString());
		}
		return backStr;
	}

	public static SpannableString parseSpannableString(String msg, Context context) {
		try {
			return new SpannableString(buildSpannable(msg, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new SpannableString("");
	}

	/**
	 * Unlike the one-argument overload, this returns spans over the original tags instead of HTML.
	 */
	public static Spanned parserString(String msg, Context context) {
		return parseSpannableString(msg, context);
	}

	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = -1;
			try {
				// The source is the resource id that addList wrote into the img element; a source
				// that is not a number leaves id at -1 and shows no image.
				id = Integer.parseInt(source);
			} catch (Exception e) {
			}
			if (id < 0) {
				return null;
			}
			Drawable drawable = null;
			try {
				drawable = getResources().getDrawable(id);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			if (drawable != null) {
				// Draws at two fifths of the intrinsic size, offset by 5 pixels: a 100-pixel image
				// gets bounds from 5 to 40.
				drawable.setBounds(5, 5, drawable.getIntrinsicWidth() * 2 / 5,
						drawable.getIntrinsicHeight() * 2 / 5);
			}
			return drawable;
		}
	};

	/**
	 * 
	 * <br>类描述: 表情图片的显示单元
	 * 
	 */
	public static class EmojiSpan extends ImageSpan {
		private int size = 20;
		private Context context;

		public EmojiSpan(Context context, int resourceId) {
			super(context, resourceId);
			this.context = context;
			float scale = context.getResources().getDisplayMetrics().density;
			// 17 dp converted to pixels with rounding: at density 2.0 this gives 34.
			size = (int) (17.0f * scale + 0.5f);
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			Drawable d = getDrawable();
			if (d == null) {
				return 0;
			}
			d.setBounds(0, 0, size, size);
			Rect rect = d.getBounds();
			// Sets the line's font metrics around the image: with size 34 and a font 40 pixels
			// tall, ascent and top become -17 - 13 = -30, and descent and bottom become 17 - 10 =
			// 7.
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;
				int drHeightHalf = drHeight / 2;
				int fontHeightHalf = fontHeight / 2;
				int bottom = drHeightHalf - fontHeightHalf / 2;
				int top = -drHeightHalf - fontHeight / 3;
				fm.ascent = top;
				fm.top = top;
				fm.bottom = bottom;
				fm.descent = bottom;
			}
			return rect.right;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
				Paint paint) {
			Drawable drawable = getDrawable();
			drawable.setBounds(0, 0, size, size);
			canvas.save();
			// Centres the image vertically between the line's top and bottom, then raises it by 3
			// pixels.
			int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
			canvas.translate(x, transY - 3);
			drawable.draw(canvas);
			canvas.restore();
		}
	}
}
