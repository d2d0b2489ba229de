/*
 * Applies the same byte cap as MaxByteLengthEditText, but first rejects any input containing
 * characters in the emoji ranges. It reports both outcomes to an optional OnLimitedListener.
 * Rejected input is replaced by an empty string and triggers onEmojiInput. Other input passes
 * through the trimming loop, and then onLimit receives the kept text and its measured byte count.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class MaxByteLengthEditTextWithoutEmoji extends EditText{

	private int maxByteLength = 10;
	private String encoding = "GBK";
	private int currentByteLen = 0;

	/**
	 * May be null; every callback site checks it before calling.
	 */
	private OnLimitedListener limitedListener;

	public MaxByteLengthEditTextWithoutEmoji(Context context) {
		super(context);
		installFilters();
	}

	public MaxByteLengthEditTextWithoutEmoji(Context context, AttributeSet attrs) {
		super(context, attrs);
		installFilters();
	}

	public MaxByteLengthEditTextWithoutEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		installFilters();
	}

	public void setOnLimitedListener(OnLimitedListener listener) {
		this.limitedListener = listener;
	}

	private void installFilters() {
		setFilters(new InputFilter[] { emojiFilter });
	}

	/**
	 * Covers surrogate pairs with a high surrogate of D83C or D83D and any low surrogate from DC00
	 * to DFFF, plus the single-char range U+2600 to U+27FF.
	 */
	Pattern emoji = Pattern.compile(
			"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
			Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


	private InputFilter emojiFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			try {

				// The search runs over the whole source, so pasting "hi😀" inserts nothing at all,
				// not just "hi".
				boolean containsEmoji = emoji.matcher(source).find();

				// 是否含有emoji
				if (containsEmoji) {
					// 提示含有emoji
					if (limitedListener != null)
						limitedListener.onEmojiInput();

					return "";
				}

				boolean keepOriginal = false;
				do {
					SpannableStringBuilder builder = new SpannableStringBuilder(dest);
					builder.replace(dstart, dend, source.subSequence(start, end));
					String destStr = builder.toString();
					currentByteLen = destStr.getBytes(encoding).length;
					keepOriginal = (currentByteLen > maxByteLength);
					// The end > start check stops trimming once nothing is left to cut. So when
					// the existing text alone is over the limit, for example after lowering
					// maxByteLength, the filter returns an empty insertion.
					if (keepOriginal && end > start)
						source = source.subSequence(start, --end);
					else
						break;
				} while (keepOriginal);

				// Called for every edit that passes the emoji check, not only when text was cut;
				// in the case above, currentByteLen can still be above the limit.
				if (limitedListener != null)
					limitedListener.onLimit(source, currentByteLen);
				
				return source;
			} catch (UnsupportedEncodingException e) {
				// An unsupported encoding name makes the literal "Exception" the inserted text.
				return "Exception";
			}
		}
	};

	public int getMaxByteLength() {
		return maxByteLength;
	}

	public void setMaxByteLength(int maxByteLength) {
		this.maxByteLength = maxByteLength;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Receives the filter's outcome on every edit that reaches it.
	 */
	public interface OnLimitedListener {

		void onEmojiInput();

		void onLimit(CharSequence source, int currentByteLen);

	}
}
