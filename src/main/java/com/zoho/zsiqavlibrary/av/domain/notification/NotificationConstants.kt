/*
 * Channel ids shared by channel creation and call notifications, plus a fixed notification id.
 */
package com.zoho.zsiqavlibrary.av.domain.notification

object NotificationConstants {
    const val CHANNEL_ID_INCOMING = "call_channel_incoming"
    const val CHANNEL_ID_OUTGOING = "call_channel_outgoing"
    const val MEETING_NOTIFICATION_ID = 1999
}
