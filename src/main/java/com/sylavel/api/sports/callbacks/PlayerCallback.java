package com.sylavel.api.sports.callbacks;

/**
 * PlayerIOCallback under the name its callers use.
 */
public interface PlayerCallback extends PlayerIOCallback {
}
