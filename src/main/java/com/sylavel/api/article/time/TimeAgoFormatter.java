/*
 * Turns a Unix time in seconds, given as a decimal string, into a label relative to the current
 * clock. The short format gives seconds, minutes, hours, or days below seven days, then a calendar
 * date. The long format gives seconds or minutes, a clock time within a day, then a calendar date.
 */
package com.sylavel.api.article.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeAgoFormatter {

    public static String formatTimeAgo(String inputTime, Boolean isShortFormat) {

        // Null yields an empty string. A non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        if (inputTime == null) {
            return "";
        }

        Calendar currentTime = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();

        long now = currentTime.getTimeInMillis();
        // Seconds are scaled to milliseconds, for example an input of 90 becomes 90000.
        long convertTime = Long.parseLong(inputTime) * 1000;

        timeCalendar.setTimeInMillis(convertTime);
        // A time in the future gives a negative difference, which lands in the seconds < 1 branch.
        long ago = now - convertTime;

        long seconds = ago / 1000;
        long minute = ago / (60 * 1000);
        long hour = ago / (60 * 60 * 1000);
        // Integer division truncates. For example, 90 minutes ago gives minute 90, hour 1 and day
        // 0, so the short format prints 1h ago.
        long day = ago / (24 * 60 * 60 * 1000);

        // Both formats use the default locale and time zone.
        final SimpleDateFormat olderDf = new SimpleDateFormat("MMM dd, yyyy");
        final SimpleDateFormat oldDf = new SimpleDateFormat("hh:mma");
        String oldTime = "";

        // The Boolean is unboxed here, so a null flag throws NullPointerException.
        if (isShortFormat) {
            if(seconds < 1L) return "1s ago";
            else if (minute < 1L) {
                oldTime = seconds + "s ago";
            } else if (hour < 1L) {
                oldTime = minute + "m ago";
            } else if (day < 1L) {
                oldTime = hour + "h ago";
            } else if (day < 7L) {
                oldTime = day + "d ago";
            } else {
                oldTime = olderDf.format(timeCalendar.getTime());
            }
        } else {
            if(seconds < 1L) return "Posted Just Now";
            else if (minute < 1L) {
                if (seconds == 1) {
                    oldTime = seconds + " s ago";
                } else {
                    oldTime = seconds + " s ago";
                }
            } else if (hour < 1L) {
                if (minute == 1) {
                    oldTime = minute + " m ago";
                } else {
                    oldTime = minute + " m ago";
                }
            } else if (day < 1L) {
                // Within a day the long format shows the clock time in lower case, for example
                // 09:05pm.
                oldTime = oldDf.format(timeCalendar.getTime()).toLowerCase();
            } else {
                oldTime = olderDf.format(timeCalendar.getTime());
            }
        }

        return oldTime;
    }
}
