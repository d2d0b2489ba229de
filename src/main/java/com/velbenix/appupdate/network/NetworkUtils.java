package com.velbenix.appupdate.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetworkUtils {
	private Context context;

	public NetworkUtils(Context context) {
		this.context = context;
	}

	/** 结果： true当前连接的是WiFi，false其他网络或无网络 */
	public boolean isWifyNet() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
