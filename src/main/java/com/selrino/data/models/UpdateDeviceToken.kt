/*
 * Wraps one fcm_token key; fcmToken defaults to an empty string rather than null.
 */
package com.selrino.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateDeviceToken(
    @Expose
    @SerializedName("fcm_token")
    val fcmToken: String ? = "",
)
