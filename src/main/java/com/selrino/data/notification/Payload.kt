/*
 * Gson mapping of a raw notification that renames the keys nuid, alert and notification_type to
 * uid, message and type.
 */
package com.selrino.data.notification

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other classes this one is not Parcelable, and content holds the payload key unparsed
 * as a JsonElement, so any JSON shape is accepted.
 */
data class Payload(
    @SerializedName("nuid") @Expose var uid: String? = null,
    @SerializedName("title") @Expose var title: String? = null,
    @SerializedName("alert") @Expose var message: String? = null,
    @SerializedName("notification_type") @Expose var type: String? = null,
    @SerializedName("payload") @Expose var content: JsonElement? = null,
)
