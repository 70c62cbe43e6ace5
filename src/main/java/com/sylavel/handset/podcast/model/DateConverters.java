/*
 * Converts between RSS-style date strings and Date for the TikXml parser, using one
 * SimpleDateFormat built in the constructor. The English locale makes day and month names match
 * whatever the device locale is. Reading and writing share that formatter.
 */
package com.sylavel.handset.podcast.model;

import com.tickaroo.tikxml.TypeConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateConverters implements TypeConverter<Date> {
    //RssDateFormat
    private final SimpleDateFormat formatter;

    @Override
    public Date read(String value) {
        try {
            // A string that does not match the pattern makes parse throw ParseException, which is
            // rethrown as is rather than wrapped.
            Date date = this.formatter.parse(value);
            Intrinsics.checkExpressionValueIsNotNull(date, "formatter.parse(value)");
            return date;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String write(Date value) {
        String formatted = this.formatter.format(value);
        Intrinsics.checkExpressionValueIsNotNull(formatted, "formatter.format(value)");
        return formatted;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public DateConverters() {
        this.formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    }
}
