// Stand-in for the Getui common SDK's local store: the retry count and window start of each
// download task, kept for the life of the process.
package com.getui.gtc.data.store;

import java.util.HashMap;
import java.util.Map;

public final class LocalStore {

    private static final LocalStore INSTANCE = new LocalStore();

    public final RetryStore retryStore = new RetryStore();

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    public static final class RetryStore {
        /** task id to {time, count} */
        private final Map<String, long[]> records = new HashMap<>();

        public synchronized int getCount(String id) {
            long[] record = records.get(id);
            return record == null ? 0 : (int) record[1];
        }

        public synchronized long getLastTime(String id) {
            long[] record = records.get(id);
            return record == null ? 0 : record[0];
        }

        public synchronized void update(String id, long time, int count) {
            records.put(id, new long[]{time, count});
        }
    }
}
