package com.teldero.utils.okhttplib.task;

import com.squareup.okhttp.Call;

import java.util.HashMap;
import java.util.Map;

/** The running downloads, by the name of their partial file. */
public class TaskManager {

	private static final Map<String, Call> tasks = new HashMap<String, Call>();

	public static synchronized void addTask(String name, Call call) {
		tasks.put(name, call);
	}

	/** Stops the download writing that file, if one runs, and forgets it. */
	public static synchronized void removeTask(String name) {
		Call call = tasks.remove(name);
		if (call != null) {
			call.cancel();
		}
	}
}
