/*
 * Converts date text between patterns with English-locale SimpleDateFormat. The string helpers
 * parse input in fullDateFormat, then reformat it into a shorter pattern. A new formatter is built
 * on each call.
 */
package com.melviza.zhao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String fullDateFormat = "EEEE, d MMM yyyy";
    public static String dayMonthFormat = "EEEE, d MMM";
    public static String monthDayFormat = "EEEE, MMM d";
    public static String shortDateFormat = "EEE, dd MMM";
    public static String isoDateFormat = "yyyy-MM-dd";

	/**
	 * In the output, dd pads the day to two digits, so 3 prints as 03, and EEE shortens the day
	 * name to three letters.
	 */
	public static String toShortDate(String date) {
        String outShort = format2(parse(date,fullDateFormat),shortDateFormat);
        return outShort;
    }
	
	public static String format2(Date date, String fmt) {
		SimpleDateFormat formatter = new SimpleDateFormat(fmt,
				Locale.ENGLISH);
		return formatter.format(date);
	}
	
    public static Date parse(String date, String inputFomat) {
        SimpleDateFormat inputFormater = new SimpleDateFormat(inputFomat, Locale.ENGLISH);

        // If parsing fails, the stack trace is printed and this current-time value is returned
        // instead.
        Date inputDate = new Date();
        try {
            inputDate = inputFormater.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inputDate;
    }

    public static String formatDayMonth(String date) {
        String outputDate = format2(parse(date,fullDateFormat),dayMonthFormat);
        return outputDate;
    }

    public static String formatDayMonthAlt(String date) {
        String outputDate = format2(parse(date,fullDateFormat),monthDayFormat);
        return outputDate;
    }
}
