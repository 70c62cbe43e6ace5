package com.sylavel.api.sports.callbacks;

/**
 * AflSupercoachCallback under the name its callers use.
 */
public interface AflReportCallback extends AflSupercoachCallback {
}
