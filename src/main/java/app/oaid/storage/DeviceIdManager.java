/*
 * Keeps one device identifier in two stores, a private SharedPreferences file and a hidden
 * properties file at the root of each usable storage volume, and reconciles them on read. init
 * must run first to open the preferences and choose the volumes; before that both stores read as
 * absent and writes are skipped. Each store holds the id with a save timestamp, and reads return
 * them joined as "id&timestamp". getDeviceId copies the id from whichever store has it into the
 * other with a fresh timestamp, and saveDeviceId writes both with one shared time.
 */
package app.oaid.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

public class DeviceIdManager {
    private final static String STORAGE_NAME = "FsDeviceID";

    private final static String KEY_CLIENT_ID = "FsDeviceID";
    private final static String KEY_TIMESTAMP = "FsDeviceID_TIMESTAMP";

    /**
     * The shared instance is built only when getInstance first touches this holder, and the JVM's
     * class initialisation makes that thread-safe.
     */
    public static class InstanceHolder {
        public final static DeviceIdManager INSTANCE = new DeviceIdManager();
        public static DeviceIdManager getInstance(){
            return INSTANCE;
        }
    }

    public List<StorageUtil.StorageVolume> volumes = null;
    public SharedPreferences prefs = null;

    public DeviceIdManager() {

    }

    /**
     * True when the timestamp is younger than the window chosen by flag: 0 is 7 days (604800000
     * ms), 1 is 2628000000 ms (365/12 days), 2 is 91.25 days, 3 is 365 days, and 4 always passes;
     * any other flag gives false. A future timestamp gives a negative difference and counts as
     * fresh.
     */
    public static boolean isFresh(long timestamp, int flag) {
        long current = System.currentTimeMillis();
        boolean result = false;
        switch(flag) {
            case 0:
                result = current - timestamp < 604800000L;
                break;
            case 1:
                result = current - timestamp < 2628000000L;
                break;
            case 2:
                result = current - timestamp < 7884000000L;
                break;
            case 3:
                result = current - timestamp < 31536000000L;
                break;
            case 4:
                result = true;
        }
        return result;
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void saveToPrefs(String clientId, long timestamp) {
        // Does nothing before init; apply writes to disk in the background, but later reads of
        // prefs already see the new values.
        if (prefs == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_CLIENT_ID, clientId);
            editor.putLong(KEY_TIMESTAMP, timestamp);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String readFromPrefs() {
        String clientId = null;
        Long timestamp = null;
        try {
            // Before init prefs is null; the resulting NullPointerException is caught and the
            // method returns null.
            clientId = prefs.getString(KEY_CLIENT_ID, null);
            timestamp = prefs.getLong(KEY_TIMESTAMP, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored as "id&timestamp"; a missing id reads as null and a missing timestamp as 0.
        if (clientId == null) {
            return null;
        }
        return clientId + "&" + timestamp;
    }

    public final String readFromFiles() {
        if (volumes == null) {
            return null;
        }
        for (StorageUtil.StorageVolume volume : volumes) {
            FileInputStream in = null;
            // The leading dot hides the file on the volume root.
            File file = new File(volume.getPath() + "/." + STORAGE_NAME);
            if (file.exists() == false) {
                continue;
            }
            try {
                in = new FileInputStream(file);
                Properties p = new Properties();
                p.load(in);
                // The first existing, loadable file wins; a missing key shows up as the text
                // "null" in its half, and a file that fails to load is skipped for the next
                // volume.
                return p.getProperty(KEY_CLIENT_ID, null) + "&" + p.getProperty(KEY_TIMESTAMP, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    public final void writeToFiles(String clientId, long timestamp) {
        if (volumes == null) {
            return;
        }
        for (StorageUtil.StorageVolume volume : volumes) {
            FileOutputStream out = null;
            try {
                // Every volume gets its own copy; one that cannot be written is skipped without
                // logging and the loop continues.
                out = new FileOutputStream(volume.getPath() + "/." + STORAGE_NAME);
                Properties p = new Properties();
                p.setProperty(KEY_CLIENT_ID, clientId);
                p.setProperty(KEY_TIMESTAMP, String.valueOf(timestamp));
                p.store(out, "obrilor persistent clientId");
                out.close();
            } catch (Exception e1) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    public void init(Context context) {
        try {
            prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 2 * 1024 * 64 is 131072 bytes, the least available space an sdcard volume needs to be
        // chosen by StorageUtil.getUsableVolumes.
        volumes = StorageUtil.getUsableVolumes(context, 2 * 1024 * 64);
    }

    public String getDeviceId() {
        long current = System.currentTimeMillis();
        try {
            String prefsClientInfo = readFromPrefs();
            String filesClientInfo = readFromFiles();
            if (prefsClientInfo != null) {
                // Only the prefs have an id: it is copied to the files with the current time, and
                // the prefs string is returned as read.
                if (filesClientInfo == null) {
                    writeToFiles(idPart(prefsClientInfo), current);
                    return prefsClientInfo;
                } else if (prefsClientInfo != filesClientInfo) {
                    saveToPrefs(idPart(filesClientInfo), current);
                }
            } else if (filesClientInfo != null) {
                saveToPrefs(idPart(filesClientInfo), current);
            } else {
                return null;
            }
            // The returned string still carries the timestamp read from the files, not the time
            // just written.
            return filesClientInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String idPart(String clientInfo) {
        // Strips the trailing "&timestamp": "abc&42" gives "abc", and text with no '&' comes back
        // whole; lastIndexOf keeps any '&' inside the id.
        int index = clientInfo.lastIndexOf('&');
        return index < 0 ? clientInfo : clientInfo.substring(0, index);
    }

    public void saveDeviceId(String deviceId) {
        long current = System.currentTimeMillis();
        // Both stores get the same timestamp.
        saveToPrefs(deviceId, current);
        writeToFiles(deviceId, current);
    }
}
