package com.teldero.utils;

/** Another name of {@link MilitaryRankManager}. */
public class RankIconUtils extends MilitaryRankManager {
}
