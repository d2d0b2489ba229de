package com.teldero.config;

import com.teldero.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed data of the app: the emoji sets (tags and their pictures, paired by index), the local
 * database's name and the size of the read history.
 */
public class ContentData {

	public static final String dbName = "app_room.db";
	public static final int maxReadHistory = 50;
	public static final int pageSize = maxReadHistory;

	public static List<String> BQGreenTxtList() {
		return new ArrayList<String>(Arrays.asList("[微笑]", "[大笑]", "[流泪]", "[生气]"));
	}

	public static List<Integer> BQGreenPiclist() {
		return new ArrayList<Integer>(Arrays.asList(R.drawable.bq_green_smile_core, R.drawable.bq_green_laugh_core,
				R.drawable.bq_green_cry_core, R.drawable.bq_green_angry_core));
	}

	public static List<String> BQWhiteTxtList() {
		return new ArrayList<String>(Arrays.asList("[赞]", "[握手]", "[胜利]", "[敬礼]"));
	}

	public static List<Integer> BQWhitePiclist() {
		return new ArrayList<Integer>(Arrays.asList(R.drawable.bq_white_good_core, R.drawable.bq_white_shake_core,
				R.drawable.bq_white_victory_core, R.drawable.bq_white_salute_core));
	}
}
