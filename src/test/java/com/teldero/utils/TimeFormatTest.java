package com.teldero.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** How times from the server (Unix seconds) and durations are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeFormatTest {

	private static final long MINUTE = 60 * 1000L;
	private TimeZone savedZone;

	@Before
	public void setZone() {
		savedZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(savedZone);
	}

	@Test
	public void serverSecondsAreShownAsLocalDates() {
		// 1437375059 s is 2015-07-20 14:50:59 at +08:00.
		assertEquals("2015.07.20", TimeUtils.getStrTime_ymd("1437375059"));
		assertEquals("2015-07-20 14:50", TimeUtils.getStrTime_ymd_hm("1437375059"));
		assertEquals("07-20 14:50:59", TimeUtils.getNewsDetailsDate("1437375059"));
		assertEquals("", TimeUtils.getStrTime_ymd_hm("null"));
		assertEquals("", TimeUtils.getStrTime_ymd(""));
	}

	@Test
	public void aTimeOfTodayIsShownAsToday() {
		String now = System.currentTimeMillis() / 1000 + "";
		assertTrue(TimeUtils.getStrTime_mdhm(now).startsWith("今天 "));
	}

	@Test
	public void recentTimesAreShownAsHowLongAgo() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", TimeUtils.getCurrentDay(now - MINUTE / 2));
		assertEquals("5分钟前", TimeUtils.getCurrentDay(now - 5 * MINUTE - 1000));
		assertEquals("3小时前", TimeUtils.getCurrentDay(now - 3 * 60 * MINUTE - 1000));
		assertEquals("1天前", TimeUtils.getCurrentDay(now - 36 * 60 * MINUTE));
		assertNull(TimeUtils.getCurrentDay(now - 8 * 24 * 60 * MINUTE));
	}

	@Test
	public void videoLengthsAreShownAsMinutesAndSeconds() {
		assertEquals("", TimeUtils.getMinuteAndSS(0));
		assertEquals("00:05", TimeUtils.getMinuteAndSS(5000));
		assertEquals("02:05", TimeUtils.getMinuteAndSS(125000));
		assertEquals("100:00", TimeUtils.getMinuteAndSS(6000000));
	}
}
