package com.teldero.bean;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.teldero.utils.RedPointManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The red point that RedPointManager keeps on a view (RedPointParent with its RedPointChild entries). */
@RunWith(RobolectricTestRunner.class)
public class RedPointTest {

	@Test
	public void thePointShowsWhileAnUnreadEntryIsHeldAndHidesWhenItIsDeleted() {
		View point = new View(RuntimeEnvironment.getApplication());
		RedPointManager manager = RedPointManager.getInstence();
		manager.addChild(point, "msg/1");
		manager.addChild(point, "msg/2");
		manager.deleteChild(point, "msg/1");
		assertEquals(View.VISIBLE, point.getVisibility());
		manager.deleteChild(point, "msg/2");
		assertEquals(View.GONE, point.getVisibility());
		manager.clean();
	}
}
