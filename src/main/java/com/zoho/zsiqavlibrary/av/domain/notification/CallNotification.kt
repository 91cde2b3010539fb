/*
 * Contract for building a call notification through either the platform builder or the AndroidX
 * compat builder.
 */
package com.zoho.zsiqavlibrary.av.domain.notification

import android.app.Notification

import androidx.core.app.NotificationCompat

interface CallNotification {

    fun notificationBuilder(): Notification.Builder

    fun notificationCompactBuilder(): NotificationCompat.Builder

    fun build(): Notification
}
