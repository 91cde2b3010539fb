/*
 * Registers the incoming and outgoing call channels with the NotificationManager. createChannel
 * maps each CallStyle to a fixed id, a localized name and an importance.
 * createNotificationChannels then builds the channel and registers it. The ids match the ones
 * CallNotificationImpl posts to, so this should run for a style before its notification is shown
 * on Android 8+.
 */
package com.zoho.zsiqavlibrary.av.domain.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import androidx.annotation.RequiresApi

import com.zoho.rtcplatform.ResourceIds

class NotificationChannelImpl(private val context: Context, private val notificationManager: NotificationManager) :
    NotificationChannelDelegate {
    override fun createChannel(callStyle: CallStyle) {
        // Channels exist only from Android 8, so on older versions this does nothing and
        // notifications rely on their own priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when (callStyle) {
                CallStyle.INCOMING -> {
                    createNotificationChannels(
                        NotificationConstants.CHANNEL_ID_INCOMING,
                        context.getString(ResourceIds.string.zsiqav_notification_incoming_calls),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                }

                else -> {
                    // Any style other than INCOMING lands here. OUTGOING therefore gets default
                    // importance and appears without the heads-up pop-up that the high-importance
                    // incoming channel allows.
                    createNotificationChannels(
                        NotificationConstants.CHANNEL_ID_OUTGOING,
                        context.getString(ResourceIds.string.zsiqav_notification_outgoing_calls),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun createNotificationChannels(
        id: String,
        name: String,
        notificationImportance: Int,
    ) {
        val notificationChannel = NotificationChannel(id, name, notificationImportance)
        notificationChannel.lightColor = Color.GREEN
        notificationChannel.setShowBadge(false)
        // Shows the full notification content on the lock screen.
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationChannel.importance = notificationImportance
        notificationManager.createNotificationChannel(notificationChannel)
    }
}
