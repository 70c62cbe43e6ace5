// Stand-in for Play services' CollectionUtils (com.google.android.gms.common.util), which no
// registry serves: only the member the score rows call.
package com.google.android.gms.common.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {}

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
