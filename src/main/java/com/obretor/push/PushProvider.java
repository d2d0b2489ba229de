package com.obretor.push;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The push implementation's store, at content://PACKAGE.obretor.push.provider/TABLE: "richpush" (rich
 * push messages waiting for their files, until they are shown) and "stat.basic" (the statistics
 * records of {@link com.obretor.stat.report.StatReporter}), in the database "obretor_push.db".
 */
public class PushProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".obretor.push.provider";
    }

    private static String table(Uri uri) {
        String path = uri.getLastPathSegment();
        if ("richpush".equals(path)) {
            return "richpush";
        } else if ("stat.basic".equals(path)) {
            return "stat_basic";
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "obretor_push.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE richpush (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, richpush_msg_id INTEGER,"
                        + " richpush_msg_type INTEGER, richpush_msg_text TEXT, richpush_msg_effectivetime INTEGER)");
                db.execSQL("CREATE TABLE stat_basic (_id INTEGER PRIMARY KEY AUTOINCREMENT, te TEXT, ne TEXT, ats TEXT, af TEXT, fl TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
