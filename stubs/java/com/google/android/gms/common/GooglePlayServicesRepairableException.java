// Stand-in for Google Play services base (com.google.android.gms.common), which no registry serves.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
