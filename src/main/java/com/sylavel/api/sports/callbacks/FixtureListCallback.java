package com.sylavel.api.sports.callbacks;

/**
 * FixturesCallback under the name its callers use.
 */
public interface FixtureListCallback extends FixturesCallback {
}
