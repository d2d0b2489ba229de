/*
 * Installs a downloaded APK named by the intent extra "name". If AppConfig.downloadState is 2, it
 * cancels notification 1100 and installs at once. Otherwise it shows a cancelable progress dialog
 * and sends message 0 to FixAppHandler after 100 ms; that handler is given this activity.
 */
package com.teldero;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.teldero.base.BaseActivity;
import com.teldero.config.AppConfig;
import com.teldero.g.ApkInstaller;
import com.teldero.g.ToastUtil;

import java.io.File;

public class FixAppActivity extends BaseActivity {
	private String fileName;// 文件名
	ProgressDialog progressDialog;
	Handler h;

	final void installApk() {
		try {
			// The path is plain concatenation of rootPath, downloadPath and fileName, so any
			// separators must already be part of those values.
			File f = new File(AppConfig.rootPath + AppConfig.downloadPath + fileName);
			if (f != null) {
				ApkInstaller.installFile(f, this);
			} else
				ToastUtil.makeText("文件错误");
		} catch (Exception e1) {
			// Any exception from building the file or installing it ends in the same "file error"
			// toast, with the stack trace printed.
			ToastUtil.makeText("文件错误");
			e1.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_progress);
		setNeedBackGesture(true);
		TextView nameView = (TextView) findViewById(R.id.titlebar_name);
		nameView.setText("app安装");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在下载,请稍后...");
		h = new FixAppHandler(this);
		fileName = getIntent().getStringExtra("name");
		if (AppConfig.downloadState == 2) {// 判断是否下载完成,若完成则直接安装
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.cancel(1100);
			installApk();

		} else {// 若没有,则显示进度框等待
			progressDialog.show();
			progressDialog.setCancelable(true);
			// The first check happens 100 ms after the dialog appears.
			h.sendEmptyMessageDelayed(0, 100);
		}
	}
}
