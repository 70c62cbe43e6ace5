// Stand-in for Google Play services base (com.google.android.gms.common), which no registry serves:
// the result codes the app compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
