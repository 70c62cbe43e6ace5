// Stand-in for Google Play services (com.google.android.gms.security): ProviderInstaller under its
// minified name. The JVM's security provider is already current, so there is nothing to install.
package com.google.android.gms.a;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class a_2 {
    /** installIfNeeded */
    public static void a(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
