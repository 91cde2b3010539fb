package com.selrino.utility.location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's ISO dates for display.
 */
public class DateUtils {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    private static final String MONTH_NAME_FORMAT = "dd MMMM yyyy";

    /**
     * "2025-03-07" or "2025-03-07T10:00:00+03:00" gives "07 March 2025" in the current locale;
     * null or an unreadable date gives null.
     */
    public static String getFormattedDateWithMonthName(String date) {
        if (date == null || date.length() < SERVER_DATE_FORMAT.length())
            return null;
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH)
                    .parse(date.substring(0, SERVER_DATE_FORMAT.length()));
            return new SimpleDateFormat(MONTH_NAME_FORMAT, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return null;
        }
    }
}
