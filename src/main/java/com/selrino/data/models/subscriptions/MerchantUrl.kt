/*
 * Optional success, failure and cancel strings, each mapped by Gson from the key of the same name
 * and null when left out in Kotlin.
 */
package com.selrino.data.models.subscriptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MerchantUrl(
    @Expose
    @SerializedName(value = "success")
    val success: String? = null,
    @Expose
    @SerializedName(value = "failure")
    val failure: String? = null,
    @Expose
    @SerializedName(value = "cancel")
    val cancel: String? = null
)
