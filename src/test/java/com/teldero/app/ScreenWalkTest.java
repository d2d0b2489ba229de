package com.teldero.app;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldero.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's walk from the start on a phone of 360 by 740 dp, by touch alone: each control that the
 * screens on the way show has a size and lies on the screen (the faults are listed at the end), and each one
 * touched is reached by the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	private static final int WIDTH = 360;
	private static final int HEIGHT = 740;

	private AppDriver driver;
	private final Set<String> faults = new LinkedHashSet<String>();

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void eachScreenWithinThreeTouchesOfTheStartShowsItsControlsAndTakesTheirTouches() throws Exception {
		driver = new AppDriver(new File("src/test/resources/start/walk.json")).launch();
		assertEquals(MainActivity.class.getName(), check());

		assertNotEquals(MainActivity.class.getName(), touch("\"Walk article one\""));
		driver.back();
		touch("iv_search");
		driver.back();

		touch("main_message_btn");
		assertNotEquals(MainActivity.class.getName(), touch("\"Walk shop\""));
		driver.back();

		touch("main_user_btn");
		assertEquals("com.velbenix.account.activity.LoginAndRegisterActivity", touch("login_mier"));
		driver.type("login_name", "13800000001").type("login_pwd", "abc123");
		touch("cbAgree");
		assertEquals(MainActivity.class.getName(), touch("login_button"));
		assertTrue(driver.texts().toString(), driver.texts().contains("Walk user"));
		touch("\"Walk history\"");
		assertTrue(String.join("\n", faults), faults.isEmpty());
	}

	/** Touches the view's centre as a finger does, through its window; returns the screen then shown, checked. */
	private String touch(String target) throws ReflectiveOperationException {
		View view = driver.find(target);
		assertTrue("no " + target + " on " + driver.screen(), view != null);
		Rect shown = new Rect();
		assertTrue(target + " is 0 px or hidden", view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
		int x = shown.centerX();
		int y = shown.centerY();
		assertTrue(target + " is off the screen at " + shown, x < WIDTH && y < HEIGHT);
		View root = view.getRootView();
		int[] origin = new int[2];
		root.getLocationOnScreen(origin);
		Activity top = driver.top();
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(time, time, action, x - origin[0], y - origin[1], 0);
			boolean taken = root == top.getWindow().getDecorView() ? top.dispatchTouchEvent(event) : root.dispatchTouchEvent(event);
			if (action == MotionEvent.ACTION_DOWN) {
				View taker = taker(root);
				assertTrue("the touch on " + target + " went to " + taker, taken && (within(taker, view) || (taker != root && within(view, taker))));
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		driver.settle(2000);
		return check();
	}

	/** The view that took the finger down: the end of the chain of touch targets from the window's root. */
	private static View taker(View root) throws ReflectiveOperationException {
		Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
		first.setAccessible(true);
		Field child = first.getType().getDeclaredField("child");
		child.setAccessible(true);
		View view = root;
		Object target;
		while (view instanceof ViewGroup && (target = first.get(view)) != null) {
			view = (View) child.get(target);
		}
		return view;
	}

	private static boolean within(View inner, View outer) {
		for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == outer) {
				return true;
			}
		}
		return false;
	}

	/** Every control shown on the screen, and every text in a parent that has a size, has a size, and one outside a scrolling view lies on the screen; returns the screen. */
	private String check() {
		for (View root : driver.windows()) {
			check(root, false);
		}
		return driver.screen();
	}

	private void check(View view, boolean scrolled) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
		boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0 && parent.getWidth() > 0 && parent.getHeight() > 0;
		if (text || view.hasOnClickListeners() || view instanceof CompoundButton) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(name + " is 0 px on " + driver.screen());
			} else if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > WIDTH || at[1] + view.getHeight() > HEIGHT)) {
				faults.add(name + " is off the screen on " + driver.screen());
			}
		}
		if (view instanceof ViewGroup) {
			boolean scrolls = scrolled || view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView
					|| view.getClass().getName().contains("Recycler") || view.getClass().getName().contains("ViewPager");
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(((ViewGroup) view).getChildAt(i), scrolls);
			}
		}
	}
}
