package com.teldero.config;

/**
 * Names shared between screens.
 */
public class ControlConstants {

	/** Keys of the extras and arguments that screens pass to each other. */
	public static class Keys {
		public static final String keyNews = "news";
		public static final String keyIsMarketAd = "is_market_ad";
		public static final String keyCommentControl = "comment_control";
		public static final String keyRecommendControl = "recommend_control";
		public static final String keyIsPush = "is_push";
		public static final String keyIsOriginal = "is_original";
		public static final String keyUrl = "url";
		public static final String keyUserPageH5 = "user_page_h5";
		public static final String keyCash = "cash";
		public static final String keyGold = "gold";
		public static final String keyGoldVideo = "gold_video";
		public static final String keyScore = "score";
		public static final String keyExpressAdId = "express_ad_id";
	}
}
