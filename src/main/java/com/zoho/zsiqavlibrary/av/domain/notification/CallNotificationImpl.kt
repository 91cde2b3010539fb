/*
 * Builds the undismissable call notification and picks one of three paths by Android version: the
 * AndroidX compat builder below 8, the platform builder with hand-added buttons on 8 to 11, and
 * the platform CallStyle from 12. CallStyle decides the channel, the icon and which buttons
 * appear. isIncomingCall only overrides the icon, and isOngoingCall turns on the elapsed-time
 * chronometer. All buttons and the tap target come from PendingIntentHelper.
 */
package com.zoho.zsiqavlibrary.av.domain.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Person
import android.content.Context
import android.graphics.drawable.Icon
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.zoho.rtcplatform.ResourceIds

class CallNotificationImpl(
    private val context: Context,
    private val callTitle: String,
    private val callSubject: String,
    private val userName: String?,
    private val callStyle: CallStyle,
    private val isIncomingCall: Boolean = false,
    private val isOngoingCall: Boolean = false
) :
    CallNotification {
    /**
     * isIncomingCall takes precedence over the style, so an outgoing call can still
     * show the incoming icon.
     */
    private fun getNotificationIcon() =
        when {
            isIncomingCall -> ResourceIds.drawable.ic_incoming_call
            isOutgoingStyle() -> ResourceIds.drawable.ic_outgoing_call
            else -> ResourceIds.drawable.ic_incoming_call
        }

    private fun isOutgoingStyle() = this.callStyle == CallStyle.OUTGOING

    /**
     * Gives the Person on Android 12+ a name: null or "" becomes the literal "___", so the name is
     * never empty.
     */
    private fun getName(): String {
        return if (this.userName.isNullOrEmpty()) {
            "___"
        } else {
            this.userName
        }
    }

    /**
     * Reached only from the Android 12+ branch of build(). The system draws these buttons itself:
     * hang-up for the outgoing style, decline and accept otherwise.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun getNotificationCallStyle(): Notification.CallStyle =
        if (isOutgoingStyle()) {
            Notification.CallStyle.forOngoingCall(
                getPersonBuilder(),
                PendingIntentHelper.getHangUpPendingIntent(context)
            )
        } else {
            Notification.CallStyle.forIncomingCall(
                getPersonBuilder(),
                PendingIntentHelper.getDeclinePendingIntent(context),
                PendingIntentHelper.getAcceptPendingIntent(context)
            )
        }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getPersonBuilder(): Person =
        Person.Builder()
            .setName(getName())
            .build()

    /**
     * Used only on Android 8 to 11, which meet the API 23 need of Icon.createWithResource.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun addNotificationAction(
        builder: Notification.Builder,
        icon: Int,
        title: String,
        pendingIntent: PendingIntent
    ) {
        builder.addAction(
            Notification.Action.Builder(Icon.createWithResource(context, icon), title, pendingIntent)
                .build()
        )
    }

    /**
     * Notification.Builder(context, channelId) needs Android 8, so older versions take the compat
     * path, which adds Accept before Reject. On every path, a full-screen intent with highPriority
     * true can launch CallActivity directly.
     */
    override fun build(): Notification {
        val notification =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationCompactBuilder()
                    .apply {
                        if (isOutgoingStyle()) {
                            addAction(
                                ResourceIds.drawable.ic_phone_end,
                                "End Call",
                                PendingIntentHelper.getHangUpPendingIntent(context)
                            )
                        } else {
                            addAction(
                                ResourceIds.drawable.ic_accept_call,
                                "Accept",
                                PendingIntentHelper.getAcceptPendingIntent(context)
                            )
                            addAction(
                                ResourceIds.drawable.ic_phone_end,
                                "Reject",
                                PendingIntentHelper.getDeclinePendingIntent(context)
                            )
                        }
                    }
                    .setFullScreenIntent(PendingIntentHelper.getContentPendingIntent(context), true)
                    .build()
            } else {
                notificationBuilder()
                    .apply {
                        // CallStyle brings its own buttons, so buttons are added by hand only
                        // below 12. Here Reject precedes Accept, so the button order differs by
                        // version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            setStyle(getNotificationCallStyle())
                        } else {
                            if (isOutgoingStyle()) {
                                addNotificationAction(
                                    this,
                                    ResourceIds.drawable.ic_phone_end,
                                    "End Call",
                                    PendingIntentHelper.getHangUpPendingIntent(context)
                                )
                            } else {
                                addNotificationAction(
                                    this,
                                    ResourceIds.drawable.ic_phone_end,
                                    "Reject",
                                    PendingIntentHelper.getDeclinePendingIntent(context)
                                )
                                addNotificationAction(
                                    this,
                                    ResourceIds.drawable.ic_accept_call,
                                    "Accept",
                                    PendingIntentHelper.getAcceptPendingIntent(context)
                                )
                            }
                        }
                    }
                    .setFullScreenIntent(PendingIntentHelper.getContentPendingIntent(context), true)
                    .build()
            }
        // To avoid the notification from being removed
        notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        // The flags assignment above replaces the builder's flags rather than adding to them. The
        // result carries exactly ONGOING_EVENT and NO_CLEAR, so it can only be removed from code.
        return notification
    }

    /**
     * Reached only on Android 8+, where the channel's importance sets prominence. The chronometer
     * counts elapsed time when isOngoingCall is true.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun notificationBuilder(): Notification.Builder =
        Notification.Builder(context, getChannelId())
            .setContentTitle(callTitle)
            .setContentText(callSubject)
            .setSmallIcon(getNotificationIcon())
            .setContentIntent(PendingIntentHelper.getContentPendingIntent(context))
            .setCategory(Notification.CATEGORY_CALL)
            .setAutoCancel(true)
            .setOngoing(true)
            .setUsesChronometer(isOngoingCall)
            .setShowWhen(false)

    /**
     * On Android 7.1 and lower there are no channels, so PRIORITY_HIGH is what makes the
     * notification prominent.
     */
    override fun notificationCompactBuilder(): NotificationCompat.Builder =
        NotificationCompat.Builder(context, getChannelId())
            .setContentTitle(callTitle)
            .setContentText(callSubject)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(getNotificationIcon())
            .setContentIntent(PendingIntentHelper.getContentPendingIntent(context))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setAutoCancel(true)
            .setOngoing(true)
            .setUsesChronometer(isOngoingCall)
            .setShowWhen(false)

    /**
     * Mirrors NotificationChannelImpl.createChannel: OUTGOING maps to the outgoing channel and any
     * other style to the incoming one.
     */
    private fun getChannelId(): String =
        if (isOutgoingStyle()) {
            NotificationConstants.CHANNEL_ID_OUTGOING
        } else {
            NotificationConstants.CHANNEL_ID_INCOMING
        }
}
