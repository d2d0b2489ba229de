// Stand-in for the Getui common SDK's dimension manager: settings per dimension key and id,
// kept for the life of the process.
package com.getui.gtc.dim;

import java.util.HashMap;
import java.util.Map;

public final class DimManager {

    private static final DimManager INSTANCE = new DimManager();

    private final Map<String, String> values = new HashMap<>();

    public static DimManager getInstance() {
        return INSTANCE;
    }

    public synchronized void set(String key, String dimId, String value) {
        values.put(key + "/" + dimId, value);
    }
}
