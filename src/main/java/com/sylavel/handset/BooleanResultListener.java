/*
 * Declares a callback that receives one boolean result through onResult.
 */
package com.sylavel.handset;

public interface BooleanResultListener {
    void onResult(boolean result);
}
