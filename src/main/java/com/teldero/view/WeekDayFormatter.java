package com.teldero.view;

import java.util.Calendar;

/**
 * The week-day names that DateWidgetDayHeader draws over the calendar's columns.
 */
public class WeekDayFormatter {

	private static final String[] NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * The name of a Calendar.DAY_OF_WEEK value (SUNDAY = 1 ... SATURDAY = 7); any other value, such
	 * as the header's unset -1, has none and gives "".
	 */
	public static String getWeekDayName(int weekDay) {
		if (weekDay < Calendar.SUNDAY || weekDay > Calendar.SATURDAY) {
			return "";
		}
		return NAMES[weekDay - Calendar.SUNDAY];
	}
}
