/*
 * Checks the small helpers in Tools and Str. These are the visitor-number coder, the input
 * patterns, the date, nation and padding formatters, dp/px conversion at hdpi, and the split,
 * replace and escape functions, plus one HttpConnect unescape.
 */
package com.pelravik.visitormobile.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void aVisitorNumberIsAcceptedOnlyThisMonthWithinThreeDays() {
		String num = Tools.getNum("5");
		// getNum gives ten upper-case hex digits, so the number fits in 40 bits; its low 7 bits
		// carry the argument, 5 here.
		assertTrue(num.matches("[0-9A-F]{10}"));
		long bits = Long.parseLong(num, 16);
		assertEquals(5, bits & 0x7F);
		assertTrue(Tools.paserNum(num));
		// The day field ends 24 bits from the right, the year field 33.
		assertFalse(Tools.paserNum(String.format("%010X", bits - (3L << 24))));
		assertFalse(Tools.paserNum(String.format("%010X", bits - (1L << 33))));
		assertFalse(Tools.paserNum("E821000000"));
		// Text that is not hex is expected to give false rather than throw.
		assertFalse(Tools.paserNum("not a number"));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void checksAndFormats() {
		assertTrue(Tools.isMobile("13812345678"));
		assertFalse(Tools.isMobile("12012345678"));
		assertTrue(Tools.isContainsSign("a;b"));
		assertTrue(Tools.isContainsSign("a\\b"));
		assertFalse(Tools.isContainsSign("a-b_c"));
		// numMatcher accepts exactly one digit.
		assertTrue("7".matches(Tools.numMatcher));
		assertFalse("77".matches(Tools.numMatcher));
		assertTrue("11010519491231002X".matches(Tools.idMatcher));
		assertTrue("abc_12".matches(Tools.passwordMatcher));
		assertFalse("ab".matches(Tools.passwordMatcher));
		assertTrue("张三".matches(Tools.nameMatcher));
		assertFalse("Zhang".matches(Tools.nameMatcher));
		// format puts dots between year, month and day of a yyyyMMdd string.
		assertEquals("2024.03.05", Tools.format("20240305"));
		assertEquals("回族", Tools.SelectNation(3));
		// An unknown code such as 99 is expected to fall back to the default name; 58 is a valid
		// code at the other end of the table.
		assertEquals("汉族", Tools.SelectNation(99));
		assertEquals("外国血统", Tools.SelectNation(58));
		// addZero pads on the left to the given width and leaves longer strings as they are.
		assertEquals("0011", Tools.addZero("11", 4));
		assertEquals("12345", Tools.addZero("12345", 4));
		assertEquals("07", Tools.subDeviceNum("device07"));
		Context context = RuntimeEnvironment.getApplication();
		// At hdpi the density is 1.5: 3 dp × 1.5 = 4.5 is expected to give 5 px, and 3 px ÷ 1.5
		// gives 2 dp.
		assertEquals(5, Tools.dip2px(context, 3));
		assertEquals(2, Tools.px2dip(context, 3));
		assertTrue(Tools.getCurrentTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(Tools.get00Time().matches("\\d{4}-\\d\\d-\\d\\d 00:00:00"));
		assertTrue(Tools.getPhotoName().matches("\\d+\\.jpg"));
		assertEquals(Tools.PATH + "a.jpg", Tools.getPhotoPath("a.jpg"));
	}

	@Test
	public void textHelpers() {
		assertArrayEquals(new String[] { "a", "", "b" }, Str.split("a,,b", ","));
		// Unlike String.split, a trailing separator still yields an empty last field.
		assertArrayEquals(new String[] { "a", "b", "" }, Str.split("a::b::", "::"));
		assertArrayEquals(new String[] { "abc" }, Str.split("abc", ","));
		assertEquals(" ab ", Str.removeSpace(" a b "));
		assertEquals(null, Str.removeSpace(null));
		// With true the match ignores case, so both "a" and "A" become "x"; with false only "a"
		// does.
		assertEquals("xBx", Str.RepStringX("aBA", "a", "x", true));
		assertEquals("xBA", Str.RepStringX("aBA", "a", "x", false));
		// Replacement text is not searched again, so replacing "a" with "aa" in "aa" gives "aaaa".
		// A null replacement deletes the matches.
		assertEquals("aaaa", Str.replace("aa", "a", "aa"));
		assertEquals("b", Str.replace("ab", "a", null));
		assertEquals(null, Str.replace(null, "a", "b"));
		assertEquals(" &lt;a&gt;&amp;&apos;&quot;", Str.getEscapeUrl("<a>&'\""));
		// Escaping and then unescaping gives the input back, even with a literal "&quot;" in it.
		assertEquals("<a>&'\"&quot;", Str.getEscapeUrlForReceive(Str.getEscapeUrl("<a>&'\"&quot;")));
		// HttpConnect's unescape makes a single pass, so "&amp;lt;" becomes "&lt;", not "<".
		assertEquals("&lt;", HttpConnect.getEscapeUrlForReceive("&amp;lt;"));
	}
}
