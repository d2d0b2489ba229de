package com.velbenix.appupdate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbenix.appupdate.core.UpdateManager;
import com.velbenix.appupdate.network.NetworkUtils;

/**
 * 网络变化广播，下载服务运行期间注册：离开WiFi时停止下载，重新弹出升级对话框由用户选择
 */
public class MyNetWordBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 注册时收到的是当前网络状态的粘性广播，不是变化
		if (isInitialStickyBroadcast() || new NetworkUtils(context).isWifyNet()) {
			return;
		}
		UpdateManager.getInstance(context).stopDownLoadService(context);
		UpdateManager.getInstance(context).ReShowUpdateDialog();
	}
}
