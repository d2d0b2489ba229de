package com.teldero.utils;

import com.teldero.utils.pay.codec.Base64Codec;

/** Base64 in the form android.util.Base64 is called, through {@link Base64Codec}; flags are not used. */
public class Base64Utils {

	public static String encodeToString(byte[] input, int flags) {
		return Base64Codec.encode(input);
	}

	public static byte[] decode(byte[] input, int flags) {
		return Base64Codec.decode(new String(input));
	}
}
