/*
 * Describes a named string store: read by name with a default, write with putString, which may
 * throw IOException, or list all entries.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Map;

public interface KeyValueStore {

    @Nullable
    Map<String, ?> getAll();

    @NonNull
    String getName();

    void putString(@NonNull String name, String value) throws IOException;

    String getString(@NonNull String name, String defValue);
}
