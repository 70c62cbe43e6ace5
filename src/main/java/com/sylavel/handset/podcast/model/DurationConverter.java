/*
 * Turns an hours:minutes:seconds, minutes:seconds or plain seconds string into a total in seconds
 * for the TikXml parser; writing always gives an empty string.
 */
package com.sylavel.handset.podcast.model;

import com.tickaroo.tikxml.TypeConverter;

import java.util.List;

import kotlin.text.StringsKt;

public final class DurationConverter implements TypeConverter<Long> {

    @Override
    public Long read(String value) {
        // A null value yields 0.
        long duration = 0L;
        if (value != null) {
            // Splits on colons: "1:02:03" yields 3723 seconds, "45:10" yields 2710 and "90" yields
            // 90. Parts beyond the third are ignored, and a non-numeric part makes parseLong
            // throw.
            List splitList = StringsKt.split((CharSequence)value, new String[]{":"}, false, 0);
            long stringHour = 0L;
            long stringMinutes = 0L;
            if(splitList.size() > 2) {
                stringHour = Long.parseLong((String)splitList.get(0));
                stringMinutes = Long.parseLong((String)splitList.get(1));
                duration = Long.parseLong((String)splitList.get(2));
            } else if(splitList.size() == 2) {
                stringMinutes = Long.parseLong((String)splitList.get(0));
                duration = Long.parseLong((String)splitList.get(1));
            } else {
                duration = Long.parseLong((String)splitList.get(0));
            }

            // duration holds only the seconds part until the minutes and hours are added here.
            duration += 60*stringMinutes + 3600*stringHour;
        }

        return Long.valueOf(duration);
    }

    @Override
    public String write(Long value) {
        return "";
    }
}
