/*
 * Turns a stored timestamp into short "ago" text. formatTimestamp parses the string with the
 * caller's format, elapsedMillis measures from that moment to now, and formatAgo reports the
 * largest whole unit.
 */
package com.sylavel.handset.comments;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class RelativeTimeFormatter {
    public static final RelativeTimeFormatter instance = new RelativeTimeFormatter();

    /**
     * The Calendar round trip gives the same milliseconds as date1; the result is negative when
     * date1 is later than date2.
     */
    private final long elapsedMillis(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        return date2.getTime() - c1.getTimeInMillis();
    }

    /**
     * Integer division truncates. For example, 90061000 ms gives "1d ago" and 7199999 ms gives "1h
     * ago"; negative values fail every check and end as negative seconds, such as "-120s ago".
     */
    private final String formatAgo(long elapsedMillis) {
        String result;
        long days = elapsedMillis / 86400000L;
        if (days > 0L) {
            result = days + "d ago";
        } else {
            long hours = elapsedMillis / 3600000L;
            if (hours > 0L) {
                result = hours + "h ago";
            } else {
                long minutes = elapsedMillis / 60000L;
                result = minutes > 0L ? minutes + "m ago" : elapsedMillis / 1000L + "s ago";
            }
        }

        return result;
    }

    public final String formatTimestamp(String inputDate, SimpleDateFormat sdf) throws ParseException {
        Intrinsics.checkParameterIsNotNull(inputDate, "inputDate");
        Intrinsics.checkParameterIsNotNull(sdf, "sdf");
        // Input that does not match the format throws ParseException to the caller.
        Date timestamp = sdf.parse(inputDate);
        Intrinsics.checkExpressionValueIsNotNull(timestamp, "sdf.parse(inputDate)");
        return formatAgo(this.elapsedMillis(timestamp, new Date()));
    }

    private RelativeTimeFormatter() {
    }
}
