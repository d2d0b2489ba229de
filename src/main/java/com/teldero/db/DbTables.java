package com.teldero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldero.d.DbOpenHelper;

/**
 * 本地数据表: the names of the tables that DBManger reads and writes with plain SQL, and the
 * helper that creates them. dbName and dbVersion name the entity database that AppDBUtils opens.
 */
public class DbTables extends SQLiteOpenHelper {
	public static String dbName = DbOpenHelper.dbName;
	public static int dbVersion = DbOpenHelper.dbVersion;

	private static final String TABLES_DB = "tables.db";
	private static final int TABLES_VERSION = 1;

	/** 已读新闻: _id, time (in units of 10 s), tag */
	public static final String NEWS_ID_TABLE = "news_id";
	/** 收藏 */
	public static final String NEWS_COLLECT_TABLE = "news_collect";
	/** 新闻的赞/踩: _id, type */
	public static final String LAUD_TABLE = "news_laud";
	public static final String TABLE_NEWS_LAUD = LAUD_TABLE;
	/** 赞过的评论 */
	public static final String COMMENT_LAUD_TABLE = "comment_laud";
	public static final String TABLE_COMMENT_LAUD = COMMENT_LAUD_TABLE;
	public static final String commentLaudTable = COMMENT_LAUD_TABLE;
	public static final String PRAISE_TABLE = COMMENT_LAUD_TABLE;
	/** 举报过的评论 */
	public static final String REPORTED_COMMENT_TABLE = "reported_comment";
	public static final String TABLE_REPORT = REPORTED_COMMENT_TABLE;
	public static final String reportTable = REPORTED_COMMENT_TABLE;
	/** 看过的话题 */
	public static final String readTable = "read_topic";
	public static final String LIST_TABLE = "news_list";
	public static final String COMMENT_TABLE = "comment";
	public static final String HISTORY_TABLE = "history";
	public static final String IMG_TABLE = "img";
	public static final String CACHE_TABLE = "cache";

	private static DbTables helper;

	private DbTables(Context context) {
		super(context, TABLES_DB, null, TABLES_VERSION);
	}

	public static synchronized DbTables getHelper(Context context) {
		if (helper == null)
			helper = new DbTables(context.getApplicationContext());
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_COLLECT_TABLE + " (_id TEXT, newsCategory TEXT, mark TEXT,"
				+ " commentNum TEXT, newsCategoryId TEXT, title TEXT, source TEXT, source_url TEXT, timeAgo TEXT,"
				+ " summary TEXT, newsAbstract TEXT, comment TEXT, local TEXT, picListString TEXT, picOne TEXT,"
				+ " picTwo TEXT, picThr TEXT, isLarge TEXT, collectStatus TEXT, likeStatus TEXT, interestedStatus TEXT,"
				+ " imgurl1 TEXT, imgurl2 TEXT, imgurl3 TEXT, imgSum TEXT, type TEXT, tid TEXT, replies TEXT, author TEXT,"
				+ " allType TEXT, imageType TEXT, author_icon TEXT, author_rank TEXT, forum_class TEXT, userId TEXT,"
				+ " saveTime TEXT, PRIMARY KEY (_id, userId))");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + LAUD_TABLE + " (_id TEXT PRIMARY KEY, type TEXT)");
		for (String table : new String[] { COMMENT_LAUD_TABLE, REPORTED_COMMENT_TABLE, readTable, LIST_TABLE,
				COMMENT_TABLE, HISTORY_TABLE, IMG_TABLE, CACHE_TABLE }) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id TEXT PRIMARY KEY)");
		}
		updataNewsListTable(db);
	}

	/**
	 * Creates the read-news table where an older database lacks it.
	 */
	public void updataNewsListTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_ID_TABLE + " (_id INTEGER PRIMARY KEY, time INTEGER, tag TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
