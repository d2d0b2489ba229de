/*
 * On every broadcast it receives, whatever its action, it refreshes the network type cached in
 * AppConfig, the same field AppApplication fills at startup.
 */
package com.teldero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldero.config.AppConfig;
import com.teldero.utils.NetworkUtils;

public class NoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppConfig.networkType = NetworkUtils.getNetworkType();
	}
}
