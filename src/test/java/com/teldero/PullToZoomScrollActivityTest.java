package com.teldero;

import android.content.Intent;

import com.teldero.app.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pull-to-zoom page, which nothing in the app starts, opened by hand. */
@RunWith(RobolectricTestRunner.class)
public class PullToZoomScrollActivityTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void itsHeaderBackButtonClosesThePage() throws Exception {
		driver = new AppDriver(new File("src/test/resources/start/main.json"));
		driver.launch(new Intent(driver.app, PullToZoomScrollActivity.class));
		assertEquals(PullToZoomScrollActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("返回"));
		driver.tap("llBack");
		assertEquals("(none)", driver.screen());
	}
}
