/*
 * Holds one socket notification, mapped by Gson from the JSON keys named in the SerializedName
 * annotations.
 */
package com.selrino.data.models.socket

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The payload stays raw JSON, so its shape can be read according to type.
 */
data class Message(
        @Expose
        @SerializedName(value = "alert")
        val alert: String,
        @Expose
        @SerializedName(value = "notification_type")
        val type: String,
        @Expose
        @SerializedName(value = "payload")
        val payload: JsonElement
    )
