// Stand-in for Play services' CollectionUtils under its minified name (see CollectionUtils).
package com.google.android.gms.common.util;

import java.util.Collection;

public final class f {
    private f() {}

    /** CollectionUtils.isEmpty. */
    public static boolean a(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
