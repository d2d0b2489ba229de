/*
 * Delegates both the identifier lookup and the support check to VivoOaidHelper, turning a null id
 * or any exception into an empty string.
 */
package com.obrilor.toolkits.android.tksdk.common.oaid;

import android.content.Context;

import com.obrilor.toolkits.android.tksdk.common.oaid.vivo.VivoOaidHelper;

public class OaidVivo implements OaidBaseLine{

	private Context _cxt;
	public OaidVivo(Context context) {
		_cxt = context;
	}

	@Override
	public String getOaid() {
		try {
			String oaid = VivoOaidHelper.getOaid(_cxt);
			return oaid != null ? oaid : "";
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public boolean isVersionValid() {
		return VivoOaidHelper.isSupported(_cxt);
	}
}
