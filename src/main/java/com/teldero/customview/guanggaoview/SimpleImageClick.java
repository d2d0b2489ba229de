/*
 * Builds a DownLoadAppTask from the context, URL and listener and posts it at once.
 * DownLoadAppListenr declares the success, fail and progress callbacks.
 */
package com.teldero.customview.guanggaoview;

import android.content.Context;

public class SimpleImageClick {

	public void clickImage(Context context,String url,DownLoadAppListenr listenr) {
		DownLoadAppTask downLoadTask = new DownLoadAppTask(context,url,listenr);
		downLoadTask.post();
	}

	public interface DownLoadAppListenr {
		void success();

		void fail();

		void progress(String max, long progress, long total);
	}
}
