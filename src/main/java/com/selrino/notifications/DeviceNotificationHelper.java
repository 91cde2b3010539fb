/*
 * Builds and posts the app's notifications. Constructing the helper on API 26 and later registers
 * two high-importance channels. Static methods then turn an AppNotification and a target activity
 * class into an Intent, wrap it in a PendingIntent, and build a NotificationCompat notification on
 * the channel picked from the notification's type. The notification is posted through a
 * NotificationManager that is looked up once and cached in a static field, and the channel
 * AudioAttributes are likewise created once and shared.
 */
package com.selrino.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.data.notification.AppNotification;

import kotlin.random.Random;

/**
 * Extends ContextWrapper so the constructor can read channel names and descriptions through
 * getString on the wrapped context.
 */
public class DeviceNotificationHelper extends ContextWrapper {
    /**
     * Channel ids named by every builder here; an id must match a channel created in the
     * constructor for the notification to show on API 26 and later.
     */
    public static final String GENERAL_CHANNEL_ID = "general_channel";
    public static final String REQUEST_STATUS_CHANNEL_ID = "request_status_channel";
    /**
     * NotificationManager.IMPORTANCE_HIGH, so channels built here can make sound and
     * peek onto the screen.
     */
    public static final int IMPORTANCE_HIGH = NotificationManager.IMPORTANCE_HIGH;
    /**
     * Filled on the first call to getNotificationManagerInstance and reused by every later call.
     */
    public static NotificationManager notificationManager;
    public static AudioAttributes audioAttributesInstance;

    /**
     * On API 26 and later, build at least one instance before posting, because the static builders
     * only name channel ids and never create channels themselves.
     */
    public DeviceNotificationHelper(Context base) {
        super(base);
        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below API 26 no channels exist, and the sound, vibration and lights set on each
            // builder in getNotification apply instead.
            initRequestStatusChannel();
            initGeneralChannel();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel buildNotificationChannel(String channelId, String channelName, String channelDescription, Uri soundUri) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.enableVibration(true);
        // VISIBILITY_PRIVATE shows the notification on a secure lock screen but hides its content.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setSound(soundUri, getAudioAttributesInstance());
        channel.setDescription(channelDescription);
        return channel;
    }

    /**
     * Removes every notification this app has posted, whichever method posted it.
     */
    public static void clearNotificationCenter() {
        getNotificationManagerInstance().cancelAll();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AudioAttributes getAudioAttributesInstance() {
        if (audioAttributesInstance == null) {
            audioAttributesInstance = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
        }
        return audioAttributesInstance;
    }

    /**
     * Worked example: "request_updated" gives request_status_channel, while "announcement" gives
     * general_channel. A null type also gives general_channel, because equals is called on the
     * constant.
     */
    public static String getChannelId(String type) {
        String id = GENERAL_CHANNEL_ID;
        if (NotificationType.REQUEST_UPDATED.equals(type)) {
            id = REQUEST_STATUS_CHANNEL_ID;
        }
        return id;
    }

    /**
     * Returns the builder unbuilt so callers can still change it before notify builds it.
     * Auto-cancel removes the notification when tapped.
     */
    public static NotificationCompat.Builder getNotification(Context context, String title, String message, PendingIntent pendingIntent, String channelId) {
        Uri soundUri = getSoundUri();
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.app_icon)
                .setAutoCancel(true)
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setLights(Color.BLUE, 1, 1)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);
    }

    private static NotificationCompat.Builder getNotificationBuilder(int requestCode,
                                                                     AppNotification appNotification,
                                                                     Intent intent) {
        // The flag is either FLAG_UPDATE_CURRENT below API 23 or FLAG_IMMUTABLE from API 23 on,
        // never both together.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        // Intent equality ignores extras, so the request code is what gives each notification id
        // its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(NorbedorApplication.getContext(), requestCode, intent, flag);
        return getNotification(NorbedorApplication.getContext(), appNotification.getTitle(), appNotification.getMessage(), pendingIntent, getChannelId(appNotification.getType()));
    }

    /**
     * Uses the application instance rather than a caller's context, so static callers with no
     * context can still post.
     */
    public static NotificationManager getNotificationManagerInstance() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) NorbedorApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static Uri getSoundUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initGeneralChannel() {
        String channelName = getString(R.string.chanel_name);
        String channelDescription = getString(R.string.chanel_name);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationChannel channel = buildNotificationChannel(GENERAL_CHANNEL_ID, channelName, channelDescription, soundUri);
        getNotificationManagerInstance().createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initRequestStatusChannel() {
        String channelName = getString(R.string.request_change_status_chanel_name);
        String channelDescription = getString(R.string.request_change_status_channel_description);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationChannel channel = buildNotificationChannel(REQUEST_STATUS_CHANNEL_ID, channelName, channelDescription, soundUri);
        getNotificationManagerInstance().createNotificationChannel(channel);
    }

    /**
     * Posting again with an id that is already showing replaces that notification instead of
     * adding a second one.
     */
    public static void notify(int id, NotificationCompat.Builder notification) {
        getNotificationManagerInstance().notify(id, notification.build());
    }

    /**
     * requestId serves as both notification id and PendingIntent request code, so a newer
     * notification for the same request replaces the older one. It is unboxed by putInt, so it
     * must not be null.
     */
    public static void sendNotification(Integer requestId, AppNotification appNotification, Class<?> targetClass) {
        Intent intent = new Intent(NorbedorApplication.getContext(), targetClass);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_OBJECT_ID", requestId);
        bundle.putBoolean("KEY_NAVIGATE_TO_HOME", true);
        intent.putExtras(bundle);
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TASK makes it the
        // root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationCompat.Builder notification = getNotificationBuilder(requestId, appNotification, intent);
        DeviceNotificationHelper.notify(requestId, notification);
    }

    /**
     * The caller's bundle becomes the intent extras unchanged.
     */
    public static void sendNotification(Bundle bundle, AppNotification appNotification, Class<?> targetClass) {
        Intent intent = new Intent(NorbedorApplication.getContext(), targetClass);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Any int, negative included, so separate calls nearly always get different ids and their
        // notifications stack rather than replace each other.
        int notificationId = Random.Default.nextInt();
        NotificationCompat.Builder notification = getNotificationBuilder(notificationId, appNotification, intent);
        DeviceNotificationHelper.notify(notificationId, notification);
    }
}
