package com.chuanglan.shanyan_sdk.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ContentProviderOaidProvider implements OaidProvider {
    /**
     * These fields are static, so every instance shares the cached support result and OAID, while
     * the checked flag belongs to each instance.
     */
    protected static boolean supported;
    private static String oaid;

    protected boolean checked = false;

    private String[] projection;

    private String path;
    private String authority;

    public ContentProviderOaidProvider(String authority, String path) {
        this.authority = authority;
        this.path = path;
    }

    public void setProjection(String[] projection) {
        this.projection = projection;
    }


    @Override
    public String getOaid(Context cxt) {
        if (TextUtils.isEmpty(oaid)) {
            try {
                Cursor cursor = cxt.getContentResolver().query(Uri.parse("content://" +
                        authority + "/" + path), null, null, projection, null);
                if (null != cursor) {
                    cursor.moveToFirst();
                    oaid = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Throwable e) {
                // A failed query clears the cached value, so the next call queries again.
                oaid = null;
            }
        }
        return oaid;
    }

    @Override
    public boolean loadProvider(Context cxt) {
        if (checked) {
            return supported;
        }
        if (cxt == null) {
            return false;
        }

        try {
            PackageManager pManager = cxt.getPackageManager();
            supported = pManager != null && pManager.resolveContentProvider(authority, 0) != null;
        } catch (Throwable e) {
            supported = false;
        }
        checked = true;
        return supported;
    }


    @Override
    public boolean isSupported(Context cxt) {
        return true;
    }
}
