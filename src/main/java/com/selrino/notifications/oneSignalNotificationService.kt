/*
 * Receives OneSignal remote notifications, runs each through AppDataParser and
 * AppNotificationProcessor, then completes the event.
 */
package com.selrino.notifications

import android.content.Context
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

class oneSignalNotificationService : OneSignal.OSRemoteNotificationReceivedHandler {

    override fun remoteNotificationReceived(context: Context, event: OSNotificationReceivedEvent) {
        event.notification.also {
            AppNotificationProcessor.processNotification(AppDataParser.parsePayload(AppDataParser.getPayloadOfOneSignalNotification(it)))
        }
        // Completing with null tells OneSignal not to display its own notification, leaving
        // display to the processor.
        event.complete(null)
    }

}
