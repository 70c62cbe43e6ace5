/*
 * Formats durations and timestamps for display. Timestamps are tried first against a literal-Z
 * pattern read in GMT and then against a pattern with a numeric offset, both in formatPostedDate
 * and in parseDate. relativeTime turns the time elapsed since a parsed date into text such as "3h
 * ago" or "3 hours ago", and returns null when the date falls outside an optional window. timeAgo
 * and timeAgoWithin measure against the current clock.
 */
package com.sylavel.api.article.renderer;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Hours wrap at 24 and are printed only when nonzero, e.g. 3,725,000 ms gives "01:02:05" and
	 * 125,000 ms gives "02:05".
	 */
	public static String formatDuration(long durationInMillis) {
		StringBuilder duration = new StringBuilder();
		long seconds = durationInMillis / 1000 % 60;
		long minutes = durationInMillis / 60000 % 60;
		long hours   = durationInMillis / 3600000 % 24;
		if (hours > 0) {
			duration.append(String.format("%02d", hours)).append(":");
		}
		return duration.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds)).toString();
	}

	public static String formatPostedDate(String datetime) {
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		curFormater.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat postFormater = new SimpleDateFormat("MMMM d, yyyy h:mma");
		String newDateStr = "";
		// reformatDate returns the default it was passed when parsing fails, so an empty result
		// triggers the fallback pattern; if both fail the result is "".
		newDateStr = reformatDate(datetime, newDateStr, curFormater, postFormater);
		if("".equals(newDateStr)) {
			// The fallback formatter keeps the default time zone, since its pattern reads the
			// offset from the string itself.
			newDateStr = reformatDate(datetime, newDateStr, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), postFormater);
		}

		return newDateStr;
	}

	public static String timeAgoWithin(String datetime, long withinHours, boolean useShortForm) {
		return relativeTime(new Date(), datetime, withinHours, useShortForm);
	}

	private static String reformatDate(String datetime, String newDateStr, SimpleDateFormat curFormater, SimpleDateFormat postFormater) {
		try {
			Date date = curFormater.parse(datetime);
			newDateStr = postFormater.format(date);
		}
		catch (ParseException e){
			Log.v("DateUtils", " wrong date format");
		}
		return newDateStr;
	}

	public static String timeAgo(String datetime, boolean useShortForm) {
		// The short form only describes dates under 144 hours (six days) old and returns null
		// beyond that; the long form has no window.
		return useShortForm ? timeAgoWithin(datetime, 24 * 6, true) : timeAgoWithin(datetime, 0, false);
	}

    public static String relativeTime(final Date now, String dateString, long withinHours, boolean useShortForm) {
        Date date = parseDate(dateString);
        if (date == null) {
            return "";
        }
        long durationInMillis = now.getTime() - date.getTime();
        // A window of zero or less disables the cutoff; at or past the window the method returns
        // null, unlike the "" returned for an unparsable date.
        if (withinHours > 0 && durationInMillis >= (withinHours * 60 * 60 * 1000)) {
            return null;
        }

        final long second = 1000l;
        final long minute = 60 * second;
        final long hour = 60 * minute;
        final long day = 24 * hour;
        final long seconds = (durationInMillis / 1000) % 60;
        final long minutes = (durationInMillis / minute) % 60;
        final long hours =  (durationInMillis / hour) % 24;
        final long days =  (durationInMillis / day);
        final StringBuilder ago = new StringBuilder();
        // Only the largest nonzero unit is shown, e.g. 90,061,000 ms gives "1d ago" or "1 day
        // ago"; less than a second, or a date in the future, gives "".
        if (days > 0) {
            ago.append(days);
            ago.append(useShortForm ? "d" : days == 1 ? " day" : " days");
            ago.append(" ago");
        } else if (hours > 0) {
            ago.append(hours);
            ago.append(useShortForm ? "h" : " hours");
            ago.append(" ago");
        } else if (minutes > 0) {
            ago.append(minutes);
            ago.append(useShortForm ? "m" : " minutes");
            ago.append(" ago");
        } else if (seconds > 0) {
            ago.append(seconds);
            ago.append(useShortForm ? "s" : " seconds");
            ago.append(" ago");
        }
        return ago.toString();
    }

    /**
     * Returns null when neither pattern matches, which relativeTime turns into "".
     */
    private static Date parseDate(String dateString) {
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            date = format.parse(dateString);
        } catch (ParseException e) {
            Log.v("DateUtils", ("CAPI_FORMAT_ONE - Error parsing date to time posted " + e.getMessage()));
        }

        if (date == null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                format.setTimeZone(TimeZone.getDefault());
                date = format.parse(dateString);
            } catch (ParseException e) {
                Log.v("DateUtils", ("CAPI_FORMAT_TWO - Error parsing date to time posted " + e.getMessage()));
            }
        }
        return date;
    }
}
