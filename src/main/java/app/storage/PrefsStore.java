/*
 * Implements KeyValueStore on a private SharedPreferences file named prefsName; reads go straight
 * to prefs, and each write commits synchronously.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtils;

import java.io.IOException;
import java.util.Map;

public class PrefsStore implements KeyValueStore {
    
    @NonNull
    public final String prefsName;
    
    @NonNull
    public final SharedPreferences prefs;
    
    public PrefsStore(Context context, @NonNull String prefsName) {
        this.prefsName = prefsName;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
    
    @Nullable
    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }
    
    @NonNull
    @Override
    public String getName() {
        return prefsName;
    }
    
    /**
     * Returns a new Editor on each call; its edits take effect only after commit or apply.
     */
    public final SharedPreferences.Editor editor() {
        return prefs.edit();
    }
    
    @Override
    public void putString(@NonNull String name, String value) throws IOException {
        // commit writes synchronously and returns false on failure, which becomes an IOException
        // so callers know the value was not stored.
        if (!editor().putString(name, value).commit()) {
            throw new IOException(String.format("failed when putString for name: %s, value: %s",
                    name, StringUtils.toDisplayString(value)));
        }
    }
    
    @Override
    public String getString(@NonNull String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }
}
