// Replaces Blankj AndroidUtilCode's CollectionUtils (com.blankj.utilcode.util), whose served versions need
// AndroidX: null-safe size and emptiness of a collection.
package com.blankj.utilcode.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
