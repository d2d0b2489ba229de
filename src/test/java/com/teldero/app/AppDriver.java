package com.teldero.app;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.teldero.config.AppConfig;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.teldero.utils.AppManager;
import com.velbenix.appupdate.core.UpdateManager;
import com.velbenix.appupdate.utils.PreferenceStore;

import apiserver.ApiServer;
import apiserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start runner and the tests: starts the server replacement on a data
 * file and points the settings at it, launches activities and, as the system does, each activity and
 * service that the app starts (results of startActivityForResult handed back when one finishes), and
 * runs a user's steps (tap a view by id name or text, type into a view, swipe it, back, wait).
 */
public class AppDriver {

	/** One activity on the back stack and the request code it was started with (-1: none). */
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	public final ApiServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	private final Deque<Screen> stack = new ArrayDeque<Screen>();
	private final List<Intent> outside = new ArrayList<Intent>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int toasts;
	private int notifications;
	/** The activity opened last: its shadow reads the activities that the app started (the instrumentation's list). */
	private Activity last;
	/** What each web view shows, as the system's web engine loads it (Robolectric's WebView loads nothing). */
	private final Map<WebView, Page> pages = new WeakHashMap<WebView, Page>();

	/** A web view's page: the last load seen (an http address fetched, or data), its lines of text and its links by text. */
	private static final class Page {
		String url;
		Object data;
		final List<String> texts = new ArrayList<String>();
		final Map<String, String> links = new LinkedHashMap<String, String>();
	}

	/** Starts the server replacement on the data file and points the app's settings at it. */
	public AppDriver(File data) throws Exception {
		freshProcess();
		server = new ApiServer(Store.load(data)).start(0);
		// The device's external storage is mounted, and its mobile network has its access point's name, as a phone's.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).setExtraInfo("cmnet");
		// The system's media player: any address plays as a 60 s stream, ready 100 ms after prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
		server.useFor();
		app.getSharedPreferences(AppConfig.apiHostPrefsName, 0).edit()
				.putString(AppConfig.apiHostKey, server.host()).commit();
		((AppApplication) app).resetConfig();
	}

	public void stop() {
		server.stop();
	}

	/**
	 * As a new process has them: no activities, update state or utility singletons of an earlier run
	 * in this JVM (they outlive one test's Application).
	 */
	private static void freshProcess() throws ReflectiveOperationException {
		AppManager.getAppManager().finishAllActivity();
		UpdateManager.getInstance(RuntimeEnvironment.getApplication()).cleanManager();
		clear(PreferenceStore.class, "sInstance");
		clear(com.blankj.utilcode.util.Utils.class, "sApp");
		Field activities = com.blankj.utilcode.util.Utils.class.getDeclaredField("ACTIVITIES");
		activities.setAccessible(true);
		((List<?>) activities.get(null)).clear();
		com.velbenix.account.utils.DialogUtils.getInstance().cleanDialog();
		clear(com.blankj.utilcode.util.SPUtils.class, "sInstance");
	}

	private static void clear(Class<?> owner, String staticField) throws ReflectiveOperationException {
		Field field = owner.getDeclaredField(staticField);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Launches the manifest's launcher activity. */
	public AppDriver launch() {
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public AppDriver launch(Intent intent) {
		open(intent, -1);
		settle(4000);
		return this;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/** Whether the app's service of this class is running (started and not yet stopped). */
	public boolean running(Class<? extends Service> service) {
		return services.containsKey(service.getName());
	}

	/** The intents that the app sent to activities outside it (browser, share sheet, installer, ...). */
	public List<Intent> outside() {
		return outside;
	}

	/** Runs the main looper for ms of the app's time while the server's answers come in, then follows started and finished activities. */
	public AppDriver settle(long ms) {
		for (int round = 0; round < 20; round++) {
			for (long t = 0; t < ms; t += 100) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				sleep(15);
				frame();
			}
			if (!follow()) {
				return this;
			}
			ms = 2000;
		}
		return this;
	}

	/**
	 * The system's part in a frame: view animations advance with the clock (as drawing advances
	 * them, their listeners told when they end).
	 */
	private void frame() {
		if (top() == null) {
			return;
		}
		for (View root : windows()) {
			frame(root);
		}
	}

	private void frame(View view) {
		Animation animation = view.getAnimation();
		if (animation != null && !animation.hasEnded()) {
			if (!animation.isInitialized()) {
				View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
				animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
			}
			animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				frame(group.getChildAt(i));
			}
		}
	}

	/**
	 * Runs a user's steps, ';'-separated: tap:ID, tap:"TEXT", type:ID=TEXT, swipe:ID=up|down|left|right, back, wait:MS,
	 * push:CHANNEL=PAYLOAD (see {@link #push}), notification:"TEXT" (taps the posted notification).
	 */
	public AppDriver steps(String steps, boolean print) {
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			if (print) {
				System.out.println("Step: " + step);
			}
			if (step.equals("back")) {
				back();
			} else if (step.startsWith("wait:")) {
				settle(Long.parseLong(step.substring(5)));
			} else if (step.startsWith("tap:")) {
				tap(step.substring(4));
			} else if (step.startsWith("type:")) {
				int eq = step.indexOf('=');
				type(step.substring(5, eq), step.substring(eq + 1));
			} else if (step.startsWith("swipe:")) {
				int eq = step.indexOf('=');
				swipe(step.substring(6, eq), step.substring(eq + 1));
			} else if (step.startsWith("push:")) {
				int eq = step.indexOf('=');
				push(step.substring(5, eq), step.substring(eq + 1));
			} else if (step.startsWith("notification:")) {
				String text = step.substring(13);
				tapNotification(text.startsWith("\"") ? text.substring(1, text.length() - 1) : text);
			} else {
				throw new IllegalArgumentException("unknown step " + step);
			}
			if (print) {
				print();
			}
		}
		return this;
	}

	/** Taps a view by id name, or by its visible text in quotes (an image by the text of its tag); a list row as its list taps it. */
	public AppDriver tap(String target) {
		View view = find(target);
		if (view == null && target.startsWith("\"")) {
			view = scrollTo(target);
		}
		if (view == null && target.startsWith("\"") && tapLink(target.substring(1, target.length() - 1))) {
			settle(2000);
			return this;
		}
		if (view == null) {
			throw new IllegalStateException("no view " + target + " on " + top().getClass().getName());
		}
		click(view);
		settle(2000);
		return this;
	}

	public AppDriver type(String id, String text) {
		View view = find(id);
		if (!(view instanceof TextView)) {
			throw new IllegalStateException("no text field " + id);
		}
		((TextView) view).setText(text);
		settle(300);
		return this;
	}

	/**
	 * Drags a finger over the view from one fifth of its height to four fifths, down (a list pulled at
	 * its top refreshes) or up (a list scrolls on toward its end), and lifts it.
	 */
	public AppDriver swipe(String target, boolean down) {
		return swipe(target, down ? "down" : "up");
	}

	/** A finger drawn across the view: "down", "up", or sideways ("left" shows what lies to the right, as a pager's next page). */
	public AppDriver swipe(String target, String direction) {
		View view = find(target);
		if (view == null) {
			throw new IllegalStateException("no view " + target + " on " + top().getClass().getName());
		}
		return swipe(view, direction);
	}

	private AppDriver swipe(View view, String direction) {
		boolean across = direction.equals("left") || direction.equals("right");
		boolean forward = direction.equals("down") || direction.equals("right");
		float size = across ? view.getWidth() : view.getHeight();
		float middle = (across ? view.getHeight() : view.getWidth()) / 2f;
		float from = size * (forward ? 0.2f : 0.8f);
		float to = size * (forward ? 0.8f : 0.2f);
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float at = from + (to - from) * Math.min(i, 10) / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + 30 * i, action, across ? at : middle, across ? middle : at, 0));
		}
		settle(2000);
		return this;
	}


	public AppDriver back() {
		Activity activity = top();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		boolean downHandled = activity.dispatchKeyEvent(down);
		boolean upHandled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// As the system does: back is pressed unless the app's onKeyDown took the key without tracking it.
		boolean tracked = (down.getFlags() & 0x40000000) != 0; // KeyEvent.FLAG_START_TRACKING
		if (!downHandled || (tracked && !upHandled)) {
			activity.onBackPressed();
		}
		settle(1000);
		return this;
	}

	/** The visible texts of the window on top (a dialog over the activity, or the activity). */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View root : windows()) {
			collect(root, texts);
		}
		return texts;
	}

	public String screen() {
		return top() == null ? "(none)" : top().getClass().getName();
	}

	public void print() {
		System.out.println("Screen: " + screen());
		for (String text : texts()) {
			System.out.println("Text: " + text);
		}
		String toast = toast();
		if (ShadowToast.shownToastCount() > toasts && toast != null) {
			System.out.println("Toast: " + toast);
		}
		toasts = ShadowToast.shownToastCount();
		List<Notification> posted = notifications();
		for (int i = notifications; i < posted.size(); i++) {
			System.out.println("Notification: " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " | " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		notifications = posted.size();
	}

	/**
	 * The push service's part: delivers a pass-through message (the payload, an app's JSON) as each
	 * channel's push service sends it to the app. Channels: getui (the intent service of the Getui SDK),
	 * getui-receiver (the Getui payload broadcast), getui-clientid (the payload is the client id that Getui
	 * gives the app), mipush, hw (Huawei), mz (Meizu), and rich: the rich push
	 * page that a rich notification opens (RichpushActivity with the entity JSON). Getui sends nothing
	 * while its push is turned off.
	 */
	public AppDriver push(String channel, String payload) {
		byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
		String pkg = app.getPackageName();
		if (channel.equals("getui")) {
			app.startService(new Intent().setClassName(pkg, "com.teldero.receiver.DemoIntentService")
					.putExtra("action", PushConsts.GET_MSG_DATA)
					.putExtra("transmit_data", new GTTransmitMessage("appid", pkg, "cid", "task", "message", bytes)));
		} else if (channel.equals("getui-receiver")) {
			if (PushManager.getInstance().isPushTurnedOn(app)) {
				broadcast(new Intent().setClassName(pkg, "com.teldero.receiver.PushPayloadReceiver")
						.putExtra("action", PushConsts.GET_MSG_DATA).putExtra("payload", bytes));
			}
		} else if (channel.equals("getui-clientid")) {
			broadcast(new Intent().setClassName(pkg, "com.teldero.receiver.PushPayloadReceiver")
					.putExtra("action", PushConsts.GET_CLIENTID).putExtra("clientid", payload));
		} else if (channel.equals("mipush")) {
			MiPushMessage message = new MiPushMessage();
			message.setContent(payload);
			message.setPassThrough(1);
			broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(pkg).putExtra("key_message", message));
		} else if (channel.equals("hw")) {
			broadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(pkg).putExtra("msg_data", bytes));
		} else if (channel.equals("mz")) {
			broadcast(new Intent("com.obretor.push.mz.MESSAGE_ACTION").setPackage(pkg).putExtra("mz_type", 2)
					.putExtra("mz_message", payload));
		} else if (channel.equals("rich")) {
			open(new Intent().setClassName(pkg, "com.obretor.push.RichpushActivity")
					.putExtra("RICHPUSH_ENTITY_JSON", payload).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
		} else {
			throw new IllegalArgumentException("unknown push channel " + channel);
		}
		settle(2000);
		return this;
	}

	/** Delivers a broadcast as the system does: one naming its receiver to that receiver, else to the manifest's matching receivers. */
	public AppDriver broadcast(Intent intent) {
		if (intent.getComponent() != null) {
			try {
				((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		} else {
			app.sendBroadcast(intent);
		}
		settle(1000);
		return this;
	}

	/** The notifications the app has posted and not cancelled. */
	public List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Taps the notification whose title or text holds the text: its content intent runs as the system runs it. */
	public AppDriver tapNotification(String text) {
		for (Notification n : notifications()) {
			if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(text)
					|| String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
				PendingIntent pending = n.contentIntent;
				Intent intent = new Intent(shadowOf(pending).getSavedIntent());
				if (shadowOf(pending).isActivityIntent()) {
					open(intent, -1);
				} else if (shadowOf(pending).isBroadcastIntent()) {
					broadcast(intent);
				} else {
					app.startService(intent);
				}
				settle(2000);
				return this;
			}
		}
		throw new IllegalStateException("no notification " + text);
	}

	/** The text of the latest toast: its text, or the texts of its own view (null: none shown). */
	public String toast() {
		android.widget.Toast latest = ShadowToast.getLatestToast();
		if (latest == null || latest.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		List<String> texts = new ArrayList<String>();
		collect(latest.getView(), texts);
		return String.join(" ", texts);
	}

	/** The root views of the windows shown, bottom first: the top activity's and the dialogs over it. */
	public List<View> windows() {
		List<View> roots = new ArrayList<View>();
		if (top() == null) {
			return roots;
		}
		View decor = top().getWindow().getDecorView();
		roots.add(decor);
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			boolean above = false;
			for (Object v : new ArrayList<Object>((List<?>) views.get(instance))) {
				if (v == decor) {
					above = true;
				} else if ((above || owner(((View) v).getContext()) == top()) && ((View) v).isShown()) {
					// a window over the top activity, or its own dialog shown before its window was (in onCreate)
					roots.add((View) v);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return roots;
	}

	private static Context owner(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	View find(String target) {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found;
			if (target.startsWith("\"")) {
				String text = target.substring(1, target.length() - 1);
				found = byText(roots.get(i), text, true);
				if (found == null) {
					found = byText(roots.get(i), text, false);
				}
			} else {
				int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
				found = id == 0 ? null : byId(roots.get(i), id);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * As a user scrolls a list down to a row that is not on the screen yet (waiting at its end for
	 * what it loads there): the view with the text, or null.
	 */
	private View scrollTo(String target) {
		for (View root : windows()) {
			for (AbsListView list : lists(root, new ArrayList<AbsListView>())) {
				for (int position = 0; position < list.getCount(); position++) {
					list.setSelection(position);
					shadowOf(Looper.getMainLooper()).idle();
					if (position == list.getCount() - 1) {
						swipe(list.getParent() instanceof View ? (View) list.getParent() : list, "up");
					}
					View found = find(target);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	private static List<AbsListView> lists(View view, List<AbsListView> lists) {
		if (view.isShown() && view instanceof AbsListView) {
			lists.add((AbsListView) view);
		} else if (view.isShown() && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lists(((ViewGroup) view).getChildAt(i), lists);
			}
		}
		return lists;
	}

	private static View byId(View view, int id) {
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byId(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View byText(View view, String text, boolean exact) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView) {
			String shown = String.valueOf(((TextView) view).getText()).trim();
			if (exact ? shown.equals(text) : shown.contains(text)) {
				return view;
			}
		} else if (exact && view.getTag() instanceof CharSequence && text.equals(view.getTag().toString())) {
			// An image that names what it shows in its tag (an emoji cell by its code).
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byText(group.getChildAt(i), text, exact);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view or its nearest ancestor that listens; in a list row with no listener, the list's item click. */
	private static void click(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners() || (v instanceof CompoundButton && v.isClickable())) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	private void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView && pages.containsKey(view)) {
			texts.addAll(pages.get(view).texts);
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Follows what the app did: a finished activity leaves the stack (its result to the one below), a started activity or service runs, a stopped service ends. */
	private boolean follow() {
		boolean changed = loadPages();
		while (!stack.isEmpty() && top().isFinishing()) {
			Screen done = stack.pop();
			done.controller.pause().stop().destroy();
			if (!stack.isEmpty()) {
				if (done.requestCode >= 0) {
					shadowOf(top()).receiveResult(done.intent, shadowOf(done.controller.get()).getResultCode(),
							shadowOf(done.controller.get()).getResultIntent());
				}
				stack.peek().controller.restart().resume();
			}
			changed = true;
		}
		IntentForResult next;
		while (last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null) {
			open(next.intent, next.requestCode);
			changed = true;
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			startService(service);
		}
		while ((service = shadowOf(app).getNextStoppedService()) != null) {
			ResolveInfo info = app.getPackageManager().resolveService(service, 0);
			ServiceController<? extends Service> stopped = info == null ? null : services.remove(info.serviceInfo.name);
			if (stopped != null) {
				stopped.destroy();
			}
		}
		for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
			ServiceController<? extends Service> running = it.next();
			if (shadowOf(running.get()).isStoppedBySelf()) {
				it.remove();
				running.destroy();
			}
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
			// The system's permission dialog, answered as a user who allows.
			String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
			shadowOf(app).grantPermissions(names);
			System.out.println("Permissions granted: " + String.join(", ", names));
			// To the activity that asked, which another started with it may have covered.
			Activity asker = top();
			for (Screen s : stack) {
				PermissionsRequest asked = shadowOf(s.controller.get()).getLastRequestedPermission();
				if (asked != null && Arrays.equals(asked.requestedPermissions, names)) {
					asker = s.controller.get();
					break;
				}
			}
			asker.onRequestPermissionsResult(requestCode, names, new int[names.length]);
			return;
		}
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		ActivityInfo activityInfo = info == null ? null : info.activityInfo;
		if (activityInfo == null || !activityInfo.packageName.equals(app.getPackageName())) {
			System.out.println("Started outside the app: " + intent);
			outside.add(intent);
			return;
		}
		intent.setComponent(new ComponentName(app, activityInfo.name));
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(activityInfo.name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (Screen s : stack) {
				if (s.controller.get().getClass() == cls) {
					while (stack.peek() != s) {
						stack.pop().controller.pause().stop().destroy();
					}
					s.controller.newIntent(intent).resume();
					return;
				}
			}
		}
		if (!stack.isEmpty()) {
			stack.peek().controller.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		if (!stack.isEmpty()) {
			stack.peek().controller.stop();
		}
		stack.push(new Screen(controller, intent, requestCode));
		last = controller.get();
	}

	/**
	 * As the web engine does for each web view shown: a new load (an http address, fetched through the
	 * proxy settings, or data) becomes its page, and its clients hear that the page started, reached 100 and finished.
	 * javascript: addresses run no script and leave the page.
	 */
	private boolean loadPages() {
		boolean changed = false;
		List<WebView> views = new ArrayList<WebView>();
		for (View root : windows()) {
			webViews(root, views);
		}
		for (WebView view : views) {
			ShadowWebView web = shadowOf(view);
			Page page = pages.get(view);
			if (page == null) {
				page = new Page();
				pages.put(view, page);
			}
			String url = web.getLastLoadedUrl();
			Object data = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL() : web.getLastLoadData();
			String html;
			if (data != null && data != page.data) {
				page.data = data;
				html = data instanceof ShadowWebView.LoadData ? ((ShadowWebView.LoadData) data).data
						: ((ShadowWebView.LoadDataWithBaseURL) data).data;
				url = data instanceof ShadowWebView.LoadDataWithBaseURL ? ((ShadowWebView.LoadDataWithBaseURL) data).baseUrl : null;
			} else if (url != null && !url.startsWith("javascript:") && !url.equals(page.url)) {
				page.url = url;
				html = fetch(url);
			} else {
				continue;
			}
			read(page, html == null ? "" : html);
			WebViewClient client = web.getWebViewClient();
			if (client != null) {
				client.onPageStarted(view, url, null);
			}
			if (web.getWebChromeClient() != null) {
				web.getWebChromeClient().onProgressChanged(view, 100);
			}
			if (client != null) {
				client.onPageFinished(view, url);
			}
			changed = true;
		}
		return changed;
	}

	/** Taps a link of a page shown by its text (exact, else contained): the client may take it, else the view loads it. */
	private boolean tapLink(String text) {
		for (boolean exact : new boolean[] { true, false }) {
			for (Map.Entry<WebView, Page> entry : pages.entrySet()) {
				if (!entry.getKey().isShown()) {
					continue;
				}
				for (Map.Entry<String, String> link : entry.getValue().links.entrySet()) {
					if (exact ? link.getKey().equals(text) : link.getKey().contains(text)) {
						WebViewClient client = shadowOf(entry.getKey()).getWebViewClient();
						if (client == null || !client.shouldOverrideUrlLoading(entry.getKey(), link.getValue())) {
							entry.getKey().loadUrl(link.getValue());
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	private static void webViews(View view, List<WebView> views) {
		if (view instanceof WebView && view.isShown()) {
			views.add((WebView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				webViews(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	private static final Pattern LINK = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	/** A page's lines of text (tags dropped, a line a block) and its links by their text. */
	private static void read(Page page, String html) {
		page.texts.clear();
		page.links.clear();
		Matcher m = LINK.matcher(html);
		while (m.find()) {
			page.links.put(plain(m.group(2)).trim(), m.group(1).replace("&amp;", "&"));
		}
		String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
				.replaceAll("(?i)<(br|p|div|li|h\\d|tr|ul|ol|a)(\\s[^>]*)?/?>|</(p|div|li|h\\d|tr|a)>", "\n");
		for (String line : plain(text).split("\n")) {
			if (!line.trim().isEmpty()) {
				page.texts.add(line.trim());
			}
		}
	}

	private static String plain(String html) {
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	private static String fetch(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return "";
		}
		try (InputStream in = new URL(url).openConnection().getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null || info.serviceInfo == null || !info.serviceInfo.packageName.equals(app.getPackageName())) {
			return;
		}
		ServiceController<? extends Service> running = services.get(info.serviceInfo.name);
		try {
			if (running == null) {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
				running = Robolectric.buildService(cls, intent).create();
				services.put(info.serviceInfo.name, running);
			}
			running.withIntent(intent).startCommand(0, services.size());
			if (running.get() instanceof IntentService) {
				// The intent service's worker thread handles the intent before the app runs on.
				Field looper = IntentService.class.getDeclaredField("mServiceLooper");
				looper.setAccessible(true);
				shadowOf((Looper) looper.get(running.get())).idle();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
