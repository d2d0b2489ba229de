package com.teldero.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How counts, phone numbers and server text are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextFormatTest {

	@Test
	public void countsOver9999AreCappedAs9999Plus() {
		assertEquals("9999", StringUtils.changeNum(9999));
		assertEquals("9999+", StringUtils.changeNum(10000));
		assertEquals("99999", StringUtils.changeNum("99999"));
		assertEquals("9999+", StringUtils.changeNum("100000"));
	}

	@Test
	public void phoneNumbersAreCheckedAndMaskedInTheMiddle() {
		assertTrue(StringUtils.isPhone("13812345678"));
		assertFalse(StringUtils.isPhone("23812345678"));
		assertFalse(StringUtils.isPhone("1381234567"));
		assertEquals("138****5678", StringUtils.getPhone("13812345678"));
	}

	@Test
	public void unicodeEscapesInAnswersAreDecoded() {
		assertEquals("你好 ok", StringUtils.unicodeToString("\\u4f60\\u597d ok"));
	}

	@Test
	public void aUrlParameterIsReadAndDecoded() {
		assertEquals("你好", StringUtils.decodeUrlString("q", "http://m.example/s?q=%E4%BD%A0%E5%A5%BD&page=2"));
	}

	@Test
	public void aReplyIsShownWithoutItsQuotedPrefix() {
		assertEquals("说得好", StringUtils.getSubString("回复张三: 说得好", ":"));
		assertEquals("张三: 说得好", StringUtils.getSubString("张三: 说得好", ":"));
	}
}
