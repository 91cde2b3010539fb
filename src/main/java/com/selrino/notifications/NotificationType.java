/*
 * Holds the string codes for notification types. DeviceNotificationHelper.getChannelId compares a
 * type with REQUEST_UPDATED only; every other code goes to the general channel.
 */
package com.selrino.notifications;

public interface NotificationType {
    public static final String UPDATE_USER = "update_user";
    public static final String REQUEST_UPDATED = "request_updated";
    public static final String MEMBERSHIP_UPDATED = "membership_updated";
    public static final String PAYMENT_REMINDER = "payment_reminder";
    public static final String REQUEST_RATING = "request_rating";
    public static final String ANNOUNCEMENTS="announcement";
    public static final String NEW_MESSAGE = "new_management_message";
}
