/*
 * An EditText that caps its text at a byte length measured in a chosen charset, 10 bytes in GBK by
 * default. Each constructor installs a single InputFilter. The filter builds the text the edit
 * would produce, measures its bytes, and cuts the incoming text one character at a time from its
 * end until the result fits. currentByteLen keeps the last measured size, and the setters change
 * the limit and charset used from the next edit on.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class MaxByteLengthEditText extends EditText {

    private int maxByteLength = 10;
    private String encoding = "GBK";
    private int currentByteLen = 0;

    public MaxByteLengthEditText(Context context) {
        super(context);
        installFilters();
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        installFilters();
    }

    private void installFilters() {
        // setFilters replaces every filter already set, including any that the XML attributes
        // added.
        setFilters(new InputFilter[] { byteLengthFilter });
    }

    private InputFilter byteLengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                boolean keepOriginal = false;
                do {
                    // Example with a 10-byte GBK limit: dest holds four Chinese characters (8
                    // bytes) and "ab中" is typed. That gives 12 bytes, dropping '中' gives 10, and
                    // "ab" is inserted.
                    SpannableStringBuilder builder = new SpannableStringBuilder(dest);
                    builder.replace(dstart, dend, source.subSequence(start, end));
                    String destStr = builder.toString();
                    currentByteLen = destStr.getBytes(encoding).length;
                    keepOriginal = (currentByteLen > maxByteLength) ? true : false;
                    if (keepOriginal)
                        source = source.subSequence(start, --end);
                    else
                        break;
                } while (keepOriginal);

                return source;
            } catch (UnsupportedEncodingException e) {
                // If the encoding name is not supported, the literal text "Exception" is inserted
                // in place of the typed text.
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

    public int getCurrentByteLen() {
        return currentByteLen;
    }
}
