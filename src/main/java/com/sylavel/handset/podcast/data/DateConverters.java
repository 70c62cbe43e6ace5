/*
 * Converts between nullable epoch-millisecond Long values and Date objects, passing null through
 * unchanged in both directions.
 */
package com.sylavel.handset.podcast.data;

import java.util.Date;

public final class DateConverters {
    public final Date timestampToDate(Long timestamp) {
        if (timestamp != null) {
            return new Date(timestamp);
        } else {
            return null;
        }
    }

    public final Long dateToTimestamp(Date date) {
        if (date != null) {
            return date.getTime();
        } else {
            return null;
        }
    }
}
