/*
 * Turns a OneSignal notification into the app's AppNotification in two steps:
 * getPayloadOfOneSignalNotification copies the id, type, raw JSON content, title and body into a
 * Payload, then parsePayload maps that content onto the model field picked by the type and copies
 * the shared metadata across.
 */
package com.selrino.notifications

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.selrino.data.notification.AppNotification
import com.selrino.data.notification.MembershipPayload
import com.selrino.data.notification.MessagePayload
import com.selrino.data.notification.Payload
import com.selrino.data.notification.RequestPayload
import com.onesignal.OSNotification

object AppDataParser {

    @JvmStatic
    fun getPayloadOfOneSignalNotification(osNotification: OSNotification): Payload {
        val additionalData = osNotification.additionalData
        val payload = Payload()
        payload.uid = additionalData.optString("nuid")
        payload.type = additionalData.optString("notification_type")
        // The "payload" extra arrives as a JSON string, so it is parsed into a tree here and only
        // bound to a concrete class later in parsePayload.
        payload.content = JsonParser.parseString(additionalData.optString("payload"))
        payload.title = osNotification.title
        payload.message = osNotification.body
        return payload
    }

    /**
     * Returns the same receiver so parsePayload can finish in one expression.
     */
    private fun AppNotification.fillPayload(payload: Payload): AppNotification {
        uid = payload.uid
        type = payload.type
        title = payload.title
        message = payload.message
        return this
    }


    @JvmStatic
    fun parsePayload(payload: Payload): AppNotification {
        val appNotification = AppNotification()

        // Any type other than the two listed, including an unknown one, is read as a
        // RequestPayload.
        when (payload.type) {
            "new_management_message" -> appNotification.managementMsg = Gson().fromJson(payload.content, MessagePayload::class.java)
            "membership_updated" -> appNotification.membership = Gson().fromJson(payload.content, MembershipPayload::class.java)
            else -> appNotification.request = Gson().fromJson(payload.content, RequestPayload::class.java)
        }
        return appNotification.fillPayload(payload)
    }


}
