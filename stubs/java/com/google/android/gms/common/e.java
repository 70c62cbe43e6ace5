// Stand-in for Google Play services base (com.google.android.gms.common), which no registry serves:
// the availability check under its short name. This machine has no Play services to repair, so the
// error notification it would post is left out.
package com.google.android.gms.common;

import android.content.Context;

public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    /** Would tell the user to repair Play services (error code errorCode). */
    public void a(Context context, int errorCode) {
    }
}
