/*
 * Lazily-held singleton that keeps a reference to AppDatabase's shared instance.
 */
package com.teldero.room;

public class RoomDatabaseHelper {
    private RoomDatabaseHelper() {
    }

    public static RoomDatabaseHelper getInstance() {
        return RoomDatabaseHelper.InstanceHolder.INSTANCE;
    }
    /**
     * Resolved once, when the holder class first creates the helper.
     */
    private AppDatabase database = AppDatabase.getInstance();
    public AppDatabase getDB() {
        return database;
    }


    private static class InstanceHolder {
        private static final RoomDatabaseHelper INSTANCE = new RoomDatabaseHelper();
    }
}
