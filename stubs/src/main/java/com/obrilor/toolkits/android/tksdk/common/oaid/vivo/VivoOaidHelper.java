// Stand-in for the toolkit SDK (com.obrilor.toolkits): reads the OAID from vivo's id content provider.
package com.obrilor.toolkits.android.tksdk.common.oaid.vivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class VivoOaidHelper {

    private static final String AUTHORITY = "com.vivo.vms.IdProvider";

    public static boolean isSupported(Context context) {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    /**
     * The "value" column of the provider's OAID row, or null when there is none.
     */
    public static String getOaid(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/IdentifierId/OAID"), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("value")) : null;
        } finally {
            cursor.close();
        }
    }
}
