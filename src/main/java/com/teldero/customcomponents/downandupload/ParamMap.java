package com.teldero.customcomponents.downandupload;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Request parameters, with optional URL encoding of values.
 */
public class ParamMap extends HashMap<String, String> {
    /**
     * Puts the value URL-encoded; empty values are put unchanged.
     */
    public String putEncode(String key, String value) {
        // Null counts as empty here too, so a null value is stored as null.
        if (TextUtils.isEmpty(value)) {
            return super.put(key, value);
        } else {

            // If encoding throws, this empty string is stored instead of the raw value.
            String retValue = "";
            try {
                // Form encoding, e.g. "a b&c" becomes "a+b%26c".
                retValue = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            return super.put(key, retValue);
        }
    }



}
