/*
 * Call direction; it selects the notification channel, the icon, the buttons and the Android 12+
 * call style.
 */
package com.zoho.zsiqavlibrary.av.domain.notification

enum class CallStyle {
    INCOMING,
    OUTGOING,
}
