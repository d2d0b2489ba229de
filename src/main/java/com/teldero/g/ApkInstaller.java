package com.teldero.g;

import android.content.Context;

import java.io.File;

/** Older name of {@link com.teldero.util.ApkInstaller}. */
public class ApkInstaller extends com.teldero.util.ApkInstaller {

	/** Opens the system installer for the APK. */
	public static void installFile(File apk, Context context) {
		fixApp(context, apk);
	}
}
