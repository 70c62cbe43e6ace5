// Stand-in for Google Play services base (com.google.android.gms.common), which no registry serves:
// GoogleApiAvailability under the names the app calls. Robolectric's device has no Play services
// app to check or repair: it reports them present.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable */
    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** showErrorDialogFragment: there is nothing to repair, so no dialog is shown. */
    public boolean b(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return errorCode != ConnectionResult.SUCCESS;
    }
}
