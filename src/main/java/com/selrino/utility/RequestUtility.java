package com.selrino.utility;

import android.content.Context;

import com.selrino.R;
import com.selrino.data.models.request.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Request helpers: dispatch kind, status text and the dates shown with requests and promo codes.
 */
public class RequestUtility {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DISPLAY_DATE_FORMAT = "dd/MM/yyyy hh:mm a";

    /**
     * True for a request whose service is not dispatched to a provider automatically, such as a
     * between-city request that the call centre handles.
     */
    public static boolean isNotAutomaticallyDispatched(Request request) {
        return request != null && request.getService() != null
                && Boolean.FALSE.equals(request.getService().getAutoDispatch());
    }

    /**
     * The text shown for a request status; an unknown status is shown as it is.
     */
    public static String getDisplayRequestStatus(Context context, String status) {
        if (status == null)
            return "";
        switch (status) {
            case "waiting_for_provider":
            case "waiting_for_closest_provider":
                return context.getString(R.string.status_waiting_for_provider);
            case "en_route":
                return context.getString(R.string.status_en_route);
            case "in_service":
                return context.getString(R.string.status_in_service);
            case "fulfilled":
            case "completed":
                return context.getString(R.string.status_completed);
            case "waiting_for_payment":
                return context.getString(R.string.status_waiting_for_payment);
            case "cancelled":
            case "cancelled_by_user":
                return context.getString(R.string.status_cancelled);
            case "cancelled_by_provider":
                return context.getString(R.string.status_cancelled_by_provider);
            case "cancelled_by_system":
                return context.getString(R.string.status_cancelled_by_system);
            default:
                return status;
        }
    }

    /**
     * Reads a server timestamp such as "2025-03-07T10:15:30.000+03:00"; null when it can't be read.
     */
    public static Date getDateFromString(String date) {
        if (date == null || date.length() < 19)
            return null;
        try {
            int i = 19;
            while (i < date.length() && (date.charAt(i) == '.' || Character.isDigit(date.charAt(i))))
                i++;
            String zone = date.substring(i);
            if (zone.equals("Z"))
                zone = "+00:00";
            SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
            if (zone.matches("[+-]\\d{2}(:?\\d{2})?"))
                format.setTimeZone(TimeZone.getTimeZone("GMT" + zone));
            return format.parse(date.substring(0, 19));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A request's creation time for display, e.g. "07/03/2025 10:15 AM"; "" when unreadable.
     */
    public static String getDateForRequestFormatted(String createdAt) {
        Date date = getDateFromString(createdAt);
        return date == null ? "" : new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * The time left from now until end, in days, or in hours on the last day, e.g. "3 days left";
     * "" when end is unknown or past.
     */
    public static String getDifferenceDateAsText(Context context, Date end, Date now) {
        if (end == null || now == null || !end.after(now))
            return "";
        long millis = end.getTime() - now.getTime();
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        if (days > 0)
            return context.getResources().getQuantityString(R.plurals.days_left, (int) days, (int) days);
        long hours = Math.max(1, TimeUnit.MILLISECONDS.toHours(millis));
        return context.getResources().getQuantityString(R.plurals.hours_left, (int) hours, (int) hours);
    }
}
