/*
 * Persists SDK settings and page state as key/value rows in one SQLite table and copies them into
 * the static fields of Config. Each row is keyed by an integer code in column s and holds its
 * value in column b, either as plain text or as a blob made by bytesToBlob. loadRecords reads
 * every row and routes each code to its Config field, passing the 2003 to 2018 text settings to
 * loadString. updateConfig takes a remote key map and, for each setting, either saves the row and
 * sets the field or deletes the row and restores a default. The save methods write single rows
 * through replace, so each code holds at most one row.
 */
package com.getui.gs.ias.store.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.getui.gs.ias.store.db.model.PageInfo;
import com.getui.gs.ias.core.Config;
import com.getui.gs.ias.util.Logger;

import java.util.Map;

/**
 * Extends TableHelper, which supplies dbHelper and the bytesToBlob and blobToString pair used
 * below; every row read or written here belongs to the table named by getTableName.
 */
public class ConfigStore extends TableHelper {

    /**
     * The single lazily created instance, assigned only inside getInstance.
     */
    private static ConfigStore me;

    private ConfigStore() {
    }

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two threads that race on the first call from each creating an instance.
     */
    public static ConfigStore getInstance() {
        if (me == null){
            synchronized (ConfigStore.class) {
                if (me == null) {
                    me = new ConfigStore();
                }
            }
        }
        return me;
    }

    @Override
    String getTableName() {
        return "r";
    }

    @Override
    String getCreateTableSql() {
        // s is the primary key, so replace in the save methods overwrites a code's previous row
        // instead of adding another one. b is declared text, but SQLite's dynamic typing lets the
        // blob saves store byte arrays in it as well.
        return String.format("create table if not exists %s(s integer primary key, b text)", getTableName());
    }

    /**
     * Reads every row and writes its decoded value into Config, so call it before code that reads
     * those fields or they keep their defaults. A failure opening or querying the database is
     * logged and leaves Config unchanged, while a failure on one row is logged and the loop moves
     * on to the next row.
     */
    public void loadRecords() {
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            // No selection, order or limit is given, so all rows come back in whatever order
            // SQLite returns them.
            cursor = db.query(getTableName(),
                    null, null, new String[]{}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if the column is missing; the outer catch then
                    // ends the whole load, not just this row.
                    int subType = cursor.getInt(cursor.getColumnIndexOrThrow("s"));
                    String value = null;
                    byte[] blob = null;
                    // Some records are stored as plain text, the others as encoded blobs; unknown keys are skipped
                    switch (subType) {
                        case 1001:
                        case 1002:
                        case 2003:
                        case 2006:
                        case 2007:
                        case 2008:
                        case 2009:
                        case 2010:
                        case 2011:
                        case 2012:
                        case 2013:
                        case 2014:
                        case 2015:
                        case 2016:
                        case 2017:
                        case 2018:
                        case 3008:
                        case 3019:
                        case 3020:
                            // Text rows: the 1001 and 1002 dynamic values, the settings written by
                            // updateConfig, and the 3008, 3019 and 3020 flags saved by the string
                            // save methods.
                            value = cursor.getString(cursor.getColumnIndexOrThrow("b"));
                            break;
                        case 3001:
                        case 3002:
                        case 3003:
                        case 3004:
                        case 3009:
                        case 3011:
                        case 3012:
                        case 3013:
                        case 3014:
                        case 3015:
                        case 3016:
                        case 3017:
                        case 3018:
                        case 3021:
                        case 3022:
                        case 3023:
                        case 4001:
                        case 4002:
                        case 4003:
                        case 4004:
                        case 4005:
                        case 4006:
                        case 4007:
                            // Blob rows: the codes written through saveBlobRecord, each turned
                            // back into a String with blobToString before it is parsed.
                            blob = cursor.getBlob(cursor.getColumnIndexOrThrow("b"));
                            break;
                    }
                    // A text row with null or empty b, or a blob row with null b, is skipped, and
                    // so is any code in neither group, since both values stay null. Inside a
                    // do-while, continue jumps to the moveToNext condition, so the loop still
                    // advances.
                    if (TextUtils.isEmpty(value) && blob == null) {
                        continue;
                    }
                    // Each row gets its own try, so a parse failure such as Long.parseLong on
                    // non-numeric text is logged and leaves only that row's field at its old
                    // value.
                    try {
                        switch (subType) {
                            case 1001:
                                Config.dynamicConfigTimestamp = Long.parseLong(value);
                                Logger.info("read config from db --- key:" + subType + "#dynamic config timestamp, value:" + Config.dynamicConfigTimestamp);
                                break;
                            case 1002:
                                Config.dynamicTag = value;
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.dynamicTag);
                                break;
                            case 3001:
                                Config.deviceTag = blobToString(blob);
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.deviceTag);
                                break;
                            case 2003:
                            case 2006:
                            case 2007:
                            case 2008:
                            case 2009:
                            case 2010:
                            case 2011:
                            case 2012:
                            case 2013:
                            case 2014:
                            case 2015:
                            case 2016:
                            case 2017:
                            case 2018:
                                // These settings are parsed by loadString, which catches and logs
                                // its own failures.
                                loadString(subType, value);
                                break;
                            case 4001:
                                Config.pageCurrentName = blobToString(blob);
                                Logger.info("read pageCurrentName from db :" + Config.pageCurrentName);
                                break;
                            case 4002:
                                Config.pageFromName = blobToString(blob);
                                Logger.info("read pageFromName from db :" + Config.pageFromName);
                                break;
                            case 4003:
                                Config.pageExitTime = Long.valueOf(blobToString(blob));
                                Logger.info("read pageExitTime from db :" + Config.pageExitTime);
                                break;
                            case 4004:
                                Config.pageEnterTime = Long.valueOf(blobToString(blob));
                                Logger.info("read pageEnterTime from db :" + Config.pageEnterTime);
                                break;
                            case 4005:
                                Config.pageTitle = blobToString(blob);
                                Logger.info("read pageTitle from db :" + Config.pageTitle);
                                break;
                            case 4006:
                                Config.pageWebviewTitle = blobToString(blob);
                                Logger.info("read pageWebviewTitle from db :" + Config.pageWebviewTitle);
                                break;
                            case 4007:
                                Config.pageIsExit = blobToString(blob);
                                Logger.info("read pageIsExit from db :" + Config.pageIsExit);
                                break;
                            case 3008:
                                Config.firstBindDevice = TextUtils.isEmpty(value) ? "1" : value;
                                Logger.info("read isFirstBindDevice from db : " + Config.firstBindDevice);
                                break;
                            case 3019:
                                Config.firstBindDeviceNew = TextUtils.isEmpty(value) ? String.valueOf(System.currentTimeMillis()) : value;
                                Logger.info("read isFirstBindDevice_new from db : " + Config.firstBindDeviceNew);
                                break;
                            case 3002:
                                Config.uploadEventTag = blobToString(blob);
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.uploadEventTag);
                                break;
                            case 3020:
                                Config.backgroundStart = TextUtils.isEmpty(value) ? "0" : value;
                                Logger.info("read KEY_ISBACKGROUND_START from db : " + Config.backgroundStart);
                                break;
                            case 3009:
                                Config.uploadEventTimestamp = Long.parseLong(blobToString(blob));
                                Logger.info("read uploadEventTimestamp from db : " + Config.uploadEventTimestamp);
                                break;
                            case 3014:
                                Config.dynamicIntTag = Integer.parseInt(blobToString(blob));
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.dynamicIntTag);
                                break;
                            case 3012:
                                // This sets the same field as code 2010 in loadString, so when
                                // both rows exist, whichever row the cursor returns later decides
                                // the value.
                                Config.uploadBiStrategyType = Integer.parseInt(blobToString(blob));
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.uploadBiStrategyType);
                                break;
                            case 3017:
                                // Boolean.parseBoolean never throws: only "true", in any letter
                                // case, gives true, and any other text gives false.
                                Config.dynamicBoolTag = Boolean.parseBoolean(blobToString(blob));
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.dynamicBoolTag);
                                break;
                            case 3003:
                                Config.textTag = blobToString(blob);
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.textTag);
                                break;
                            case 3004:
                                Config.timestamp = Long.parseLong(blobToString(blob));
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.timestamp);
                                break;
                            case 3015:
                                Config.storedTag = blobToString(blob);
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.storedTag);
                                break;
                            case 3016:
                                Config.storedExtraTag = blobToString(blob);
                                Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" + Config.storedExtraTag);
                                break;
                            case 3021:
                                Config.baseConfigs = blobToString(blob);
                                Logger.info("read baseConfigs from db : " + Config.baseConfigs);
                                break;
                            case 3022:
                                Config.sdkStartTimestamp = Long.parseLong(blobToString(blob));
                                Logger.info("read sdkStartTimestamp from db : " + Config.sdkStartTimestamp);
                                break;
                            case 3023:
                                Config.sdkEndTimestamp = Long.parseLong(blobToString(blob));
                                Logger.info("read sdkEndTimestamp from db : " + Config.sdkEndTimestamp);
                                break;
                            case 3011:
                                Config.tranDataE2TTimestamp = Long.parseLong(blobToString(blob));
                                Logger.info("read tranDataE2TTimestamp from db : " + Config.tranDataE2TTimestamp);
                                break;
                            case 3013:
                                Config.uploadPeriodMinutes = Integer.parseInt(blobToString(blob));
                                Logger.info("read upload period minutes from db : " + Config.uploadPeriodMinutes);
                                break;
                            case 3018:
                                Config.bindInfoTimestamp = Long.parseLong(blobToString(blob));
                                Logger.info("read bindInfoTimestamp from db : " + Config.bindInfoTimestamp);
                                break;
                        }
                    } catch (Throwable e) {
                        Logger.error(e);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Throwable e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Parses one text setting by its code and stores it in Config. intVal, longVal and boolVal
     * only carry the parsed value to the field. A NumberFormatException from parseInt or parseLong
     * is held in t and logged after the switch, leaving the field unchanged. A code outside the
     * cases matches nothing and has no effect.
     */
    private void loadString(int subType, String value) {
        Throwable t = null;
        int intVal = 0;
        long longVal = 0l;
        boolean boolVal = false;
        try {
            switch (subType) {
                case 2003:
                    // Integer.parseInt accepts only an optional sign followed by decimal digits,
                    // so "5120" becomes 5120, while "5.0" or " 10" throws and is logged below.
                    intVal = Integer.parseInt(value);
                    Config.maxRecords = intVal;
                    Logger.info("read config from db --- key:" + subType + "#dynamic tag, value:" +
                            Config.maxRecords);
                    break;
                case 2006:
                    intVal = Integer.parseInt(value);
                    Config.uploadBiInterval = intVal;
                    Logger.info("read upload bi interval from db : " + Config.uploadBiInterval);
                    break;
                case 2007:
                    intVal = Integer.parseInt(value);
                    Config.uploadBiEventLimitedMaxCount = intVal;
                    Logger.info("read upload bi event limited max count from db : " + Config.uploadBiEventLimitedMaxCount);
                    break;
                case 2008:
                    intVal = Integer.parseInt(value);
                    Config.uploadBiLimitedMaxByte = intVal;
                    Logger.info("read upload bi limited max byte from db : " + Config.uploadBiLimitedMaxByte);
                    break;
                case 2009:
                    intVal = Integer.parseInt(value);
                    Config.uploadBiLimitedMaxCount = intVal;
                    Logger.info("read upload bi limited max count from db : " + Config.uploadBiLimitedMaxCount);
                    break;
                case 2010:
                    intVal = Integer.parseInt(value);
                    Config.uploadBiStrategyType = intVal;
                    Logger.info("read upload bi strategy type from db : " + Config.uploadBiStrategyType);
                    break;
                case 2011:
                    // updateConfig already saved this value in milliseconds, so no scaling is done
                    // here: a remote 3 was saved as "3000" and loads as 3000.
                    longVal = Long.parseLong(value);
                    Config.uploadBiValidActiveMinTime = longVal;
                    Logger.info("read upload bi valid active min time from db : " + Config.uploadBiValidActiveMinTime);
                    break;
                case 2012:
                    longVal = Long.parseLong(value);
                    Config.uploadBiValidActiveMaxTime = longVal;
                    Logger.info("read upload bi valid active time max from db : " + Config.uploadBiValidActiveMaxTime);
                    break;
                case 2013:
                    boolVal = Boolean.parseBoolean(value);
                    Config.alwaysCollectEnable = boolVal;
                    Logger.info("read upload always collect enable from db : " + Config.alwaysCollectEnable);
                    break;
                case 2014:
                    boolVal = Boolean.parseBoolean(value);
                    Config.alwaysHookEnable = boolVal;
                    Logger.info("read upload always hook enable from db : " + Config.alwaysHookEnable);
                    break;
                case 2015:
                    boolVal = Boolean.parseBoolean(value);
                    Config.initGeshuEnable = boolVal;
                    Logger.info("read init geshu enable from db : " + Config.initGeshuEnable);
                    break;
                case 2016:
                    boolVal = Boolean.parseBoolean(value);
                    Config.pageEventEnable = boolVal;
                    Logger.info("read page event enable from db : " + Config.pageEventEnable);
                    break;
                case 2017:
                    boolVal = Boolean.parseBoolean(value);
                    Config.sdkStatEnable = boolVal;
                    Logger.info("read sdk stat enable from db : " + Config.sdkStatEnable);
                    break;
                case 2018:
                    boolVal = Boolean.parseBoolean(value);
                    Config.sdkAppListEnable = boolVal;
                    Logger.info("read sdk applist enable from db : " + Config.sdkAppListEnable);
                    break;
            }
        } catch (Throwable e) {
            t = e;
        }
        if (t != null) {
            Logger.error(t);
        }
    }

    /**
     * Removes the row for one code; deleting a code that has no row is not an error. The code is
     * passed as text to fill the s=? placeholder.
     */
    private void deleteRecord(int subType) {
        try {
            dbHelper.getWritableDatabase().delete(getTableName(), "s=?", new String[]{"" + subType});
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Writes or overwrites the text row for a code. A null value stores SQL NULL, which
     * loadRecords then skips. Database errors are logged and not thrown, so callers cannot tell
     * whether the write happened.
     */
    private void saveStringRecord(int subType, String value) {
        try {
            final ContentValues values = new ContentValues();
            values.put("s", subType);
            values.put("b", value);
            dbHelper.getWritableDatabase().replace(getTableName(), null, values);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Works like saveStringRecord but stores a byte array; used for every code that loadRecords
     * reads back with getBlob.
     */
    private void saveBlobRecord(int subType, byte[] blob) {
        try {
            final ContentValues values = new ContentValues();
            values.put("s", subType);
            values.put("b", blob);
            dbHelper.getWritableDatabase().replace(getTableName(), null, values);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Applies a remote settings map. For each key, a non-empty value is saved and applied, while a
     * missing or empty value deletes the row and resets the field to its built-in default, so a
     * later loadRecords will not bring the old value back. All keys run in a fixed order inside
     * one try, so the first value that fails to parse stops every later key, which keeps its
     * previous field and row. A null map throws on the first get and is only logged.
     */
    public void updateConfig(Map<String, String> map) {
        try {
            String reqMaxRecord = map.get("sdk.ias.one.req.max.records");
            if (!TextUtils.isEmpty(reqMaxRecord)) {
                // The raw text is saved before it is parsed, so a non-numeric value is stored
                // first, then parseInt throws and the catch ends the method.
                saveStringRecord(2003, reqMaxRecord);
                Config.maxRecords = Integer.parseInt(reqMaxRecord);
            } else {
                deleteRecord(2003);
                Config.maxRecords = 100;
            }
            String uploadBIInterval = map.get("sdk.ias.upload.bi.interval");
            if (!TextUtils.isEmpty(uploadBIInterval)) {
                // Parsing before saving normalises the stored text, so "+15" is stored as "15",
                // and a bad value throws before anything is written.
                saveStringRecord(2006, String.valueOf(Integer.parseInt
                        (uploadBIInterval)));
                Config.uploadBiInterval = Integer.parseInt(uploadBIInterval);
            } else {
                deleteRecord(2006);
                Config.uploadBiInterval = 10;
            }
            String uploadBIEventLimitedMaxCount = map.get("sdk.ias.upload.bi.event.limited.max.count");
            if (!TextUtils.isEmpty(uploadBIEventLimitedMaxCount)) {
                saveStringRecord(2007, uploadBIEventLimitedMaxCount);
                Config.uploadBiEventLimitedMaxCount = Integer.parseInt(uploadBIEventLimitedMaxCount);
            } else {
                deleteRecord(2007);
                Config.uploadBiEventLimitedMaxCount = 10;
            }
            String uploadBILimitedMaxByte = map.get("sdk.ias.upload.bi.limited.max.byte");
            if (!TextUtils.isEmpty(uploadBILimitedMaxByte)) {
                saveStringRecord(2008, String.valueOf(Integer.parseInt
                        (uploadBILimitedMaxByte)));
                Config.uploadBiLimitedMaxByte = Integer.parseInt(uploadBILimitedMaxByte);
            } else {
                deleteRecord(2008);
                Config.uploadBiLimitedMaxByte = 5120;
            }
            String uploadBILimitedMaxCount = map.get("sdk.ias.upload.bi.max.count");
            if (!TextUtils.isEmpty(uploadBILimitedMaxCount)) {
                saveStringRecord(2009, uploadBILimitedMaxCount);
                Config.uploadBiLimitedMaxCount = Integer.parseInt(uploadBILimitedMaxCount);
            } else {
                deleteRecord(2009);
                Config.uploadBiLimitedMaxCount = 10;
            }
            String uploadBIStratType = map.get("sdk.ias.upload.strat.type");
            if (!TextUtils.isEmpty(uploadBIStratType)) {
                saveStringRecord(2010, uploadBIStratType);
                Config.uploadBiStrategyType = Integer.parseInt(uploadBIStratType);
            } else {
                deleteRecord(2010);
                Config.uploadBiStrategyType = 0;
            }
            String uploadBIValidActiveMinTime = map.get("sdk.ias.upload.bi.valid.active.min.time");
            if (!TextUtils.isEmpty(uploadBIValidActiveMinTime)) {
                // The remote value is in seconds, while both the row and the field hold
                // milliseconds: "30" becomes 30000. When no value is given, the default is 1000
                // ms.
                saveStringRecord(2011, String.valueOf(Long.parseLong(uploadBIValidActiveMinTime) * 1000));
                Config.uploadBiValidActiveMinTime = Long.parseLong(uploadBIValidActiveMinTime) * 1000;
            } else {
                deleteRecord(2011);
                Config.uploadBiValidActiveMinTime = 1000L;
            }
            String uploadBIValidActiveMaxTime = map.get("sdk.ias.upload.bi.valid.active.max.time");
            if (!TextUtils.isEmpty(uploadBIValidActiveMaxTime)) {
                saveStringRecord(2012, String.valueOf(Long.parseLong(uploadBIValidActiveMaxTime) * 1000));
                Config.uploadBiValidActiveMaxTime = Long.parseLong(uploadBIValidActiveMaxTime) * 1000;
            } else {
                deleteRecord(2012);
                // The default of 10800000 ms is three hours.
                Config.uploadBiValidActiveMaxTime = 10800000L;
            }
            String alwaysCollectEnable = map.get("sdk.component.always.collect.enable");
            if (!TextUtils.isEmpty(alwaysCollectEnable)) {
                // Booleans are stored as "true" or "false"; any text other than a case-insensitive
                // "true" saves "false".
                saveStringRecord(2013, String.valueOf(Boolean.parseBoolean(alwaysCollectEnable)));
                Config.alwaysCollectEnable = Boolean.parseBoolean(alwaysCollectEnable);
            } else {
                deleteRecord(2013);
                Config.alwaysCollectEnable = false;
            }
            String alwaysHookEnable = map.get("sdk.component.always.hook.enable");
            if (!TextUtils.isEmpty(alwaysHookEnable)) {
                saveStringRecord(2014, String.valueOf(Boolean.parseBoolean(alwaysHookEnable)));
                Config.alwaysHookEnable = Boolean.parseBoolean(alwaysHookEnable);
            } else {
                deleteRecord(2014);
                Config.alwaysHookEnable = true;
            }
            String splitSdkGeshuInit = map.get("sdk.ias.init.geshu.enable");
            if (!TextUtils.isEmpty(splitSdkGeshuInit)) {
                // Boolean.valueOf gives the same result as parseBoolean here, so the saved text
                // always matches the field.
                saveStringRecord(2015, String.valueOf(Boolean.valueOf(splitSdkGeshuInit)));
                Config.initGeshuEnable = Boolean.parseBoolean(splitSdkGeshuInit);
            } else {
                deleteRecord(2015);
                Config.initGeshuEnable = true;
            }
            String splitPageEvent = map.get("sdk.ias.page.event.enable");
            if (!TextUtils.isEmpty(splitPageEvent)) {
                saveStringRecord(2016, String.valueOf(Boolean.valueOf(splitPageEvent)));
                Config.pageEventEnable = Boolean.parseBoolean(splitPageEvent);
            } else {
                deleteRecord(2016);
                Config.pageEventEnable = true;
            }
            String uploadSdkStatEnable = map.get("sdk.ias.upload.sdk.stat.enable");
            if (!TextUtils.isEmpty(uploadSdkStatEnable)) {
                saveStringRecord(2017, String.valueOf(Boolean.valueOf(uploadSdkStatEnable)));
                Config.sdkStatEnable = Boolean.parseBoolean(uploadSdkStatEnable);
            } else {
                deleteRecord(2017);
                Config.sdkStatEnable = true;
            }
            String uploadSdkAppListEnable = map.get("sdk.ias.upload.sdk.applist.enable");
            if (!TextUtils.isEmpty(uploadSdkAppListEnable)) {
                saveStringRecord(2018, String.valueOf(Boolean.valueOf(uploadSdkAppListEnable)));
                Config.sdkAppListEnable = Boolean.parseBoolean(uploadSdkAppListEnable);
            } else {
                deleteRecord(2018);
                Config.sdkAppListEnable = true;
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        // Runs even after a caught failure and logs whatever values the fields hold at that point.
        Logger.info("reqMaxRecord:" + Config.maxRecords + ",uploadBIInterval" + Config.uploadBiInterval + ",uploadBILimitedMacCount" + Config.uploadBiLimitedMaxCount + ",uploadBIEventLimitedMaxCount" + Config.uploadBiEventLimitedMaxCount + ",uploadBILimitedMaxByte" + Config.uploadBiLimitedMaxByte + ",uploadBILimitedMaxCount" + Config.uploadBiLimitedMaxCount + ",dConfUploadBIStratType" + Config.uploadBiStrategyType);

    }

    /**
     * Stored as text under 3008 and read back on the next loadRecords; an empty argument still
     * writes a row, but loading skips it.
     */
    public void saveFirstBindDevice(String isFirstBindDevice) {
        saveStringRecord(3008, isFirstBindDevice);
    }

    public void saveFirstBindDeviceNew(String isFirstBindDeviceNew) {
        saveStringRecord(3019, isFirstBindDeviceNew);
    }

    /**
     * Persists the current Config.dynamicConfigTimestamp, so set the field first. It is stored as
     * decimal text, which loadRecords parses with Long.parseLong.
     */
    public void saveDynamicTimestamp() {
        saveStringRecord(1001, String.valueOf(Config
                .dynamicConfigTimestamp));
    }

    public void saveDynamicTag() {
        saveStringRecord(1002, Config.dynamicTag);
    }

    public void saveDeviceTag(String deviceTag) {
        // deviceTag must not be null, because getBytes() is called on it directly. The encoding is the
        // platform default charset, and loading decodes with blobToString.
        saveBlobRecord(3001, bytesToBlob(deviceTag.getBytes()));
    }

    public void saveBackgroundStart(String isBackgroundStart) {
        saveStringRecord(3020, isBackgroundStart);
    }

    /**
     * A null tag makes getBytes throw NullPointerException before any write, and nothing here
     * catches it.
     */
    public void saveUploadEventTag(String uploadEventTag) {
        saveBlobRecord(3002, bytesToBlob(uploadEventTag.getBytes()));
    }

    /**
     * The long is saved as its decimal text; for example, 1500 becomes the bytes of "1500", which
     * loadRecords parses back with Long.parseLong.
     */
    public void saveUploadEventTimestamp(long uploadEventTimestamp) {
        saveBlobRecord(3009, bytesToBlob(String.valueOf(uploadEventTimestamp).getBytes()));
    }

    public void saveTimestamp(long timestamp) {
        saveBlobRecord(3004, bytesToBlob(String.valueOf(timestamp).getBytes()));
    }

    public void saveText(String text) {
        saveBlobRecord(3003, bytesToBlob(text.getBytes()));
    }

    /**
     * Writes each page field as its own blob row. The from-name, title and webview title are
     * written only when non-empty, so an empty one leaves whatever the previous page stored under
     * 4002, 4005 or 4006, and the next load restores that older value. getPageName and isExit must
     * return non-null, because getBytes is called on them directly. Each write logs its own
     * failure, so the later rows are still attempted.
     */
    public void savePageInfo(PageInfo pageInfo) {
        saveBlobRecord(4001, bytesToBlob(pageInfo.getPageName().getBytes()));
        if (!TextUtils.isEmpty(pageInfo.getFromName())) {
            saveBlobRecord(4002, bytesToBlob(pageInfo.getFromName().getBytes()));
        }
        saveBlobRecord(4004, bytesToBlob(String.valueOf(pageInfo.getEnterTime()).getBytes()));
        saveBlobRecord(4003, bytesToBlob(String.valueOf(pageInfo.getExitTime()).getBytes()));
        if (!TextUtils.isEmpty(pageInfo.getTitle())) {
            saveBlobRecord(4005, bytesToBlob(pageInfo.getTitle().getBytes()));
        }
        if (!TextUtils.isEmpty(pageInfo.getWebviewTitle())) {
            saveBlobRecord(4006, bytesToBlob(pageInfo.getWebviewTitle().getBytes()));
        }
        saveBlobRecord(4007, bytesToBlob(pageInfo.isExit().getBytes()));
        Logger.info("page... setPageInfo pageName:" + pageInfo.getPageName() + ",from:" + pageInfo.getFromName() + ",enterTime:" + pageInfo.getEnterTime() + "," +
                "exitTime:" + pageInfo.getExitTime() + ",title:" + pageInfo.getTitle() + ",wvTitle:" + pageInfo.getWebviewTitle() + ",isExit:" + pageInfo.isExit());
    }

    public void saveBindInfoTimestamp(long bindInfoTimestamp) {
        saveBlobRecord(3018, bytesToBlob(String.valueOf(bindInfoTimestamp).getBytes()));
    }

    /**
     * Stored under 3021 and copied back unchanged into Config.baseConfigs on load.
     */
    public void saveBaseConfigs(String baseConfigs) {
        saveBlobRecord(3021, bytesToBlob(baseConfigs.getBytes()));
    }
    /**
     * Start and end times use the separate codes 3022 and 3023, and each is read back with
     * Long.parseLong.
     */
    public void saveSdkStartTime(long startTime) {
        saveBlobRecord(3022, bytesToBlob(String.valueOf(startTime).getBytes()));
    }

    public void saveSdkEndTime(long endTime) {
        saveBlobRecord(3023, bytesToBlob(String.valueOf(endTime).getBytes()));
    }
}
