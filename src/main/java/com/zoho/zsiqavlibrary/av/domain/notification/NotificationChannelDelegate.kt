/*
 * Creates notification channels either per CallStyle or from an explicit id, name and importance.
 */
package com.zoho.zsiqavlibrary.av.domain.notification

interface NotificationChannelDelegate {
    fun createChannel(callStyle: CallStyle)

    fun createNotificationChannels(
        id: String,
        name: String,
        notificationImportance: Int,
    )
}
