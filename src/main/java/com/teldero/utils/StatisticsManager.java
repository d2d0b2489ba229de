package com.teldero.utils;

/** Another name of {@link EventTracker}. */
public class StatisticsManager {

	/** A news item shown in a list is counted as viewed. */
	public static int STATISTICS_NEWS = EventTracker.viewType;

	public static EventTracker getInstence() {
		return EventTracker.getInstence();
	}
}
