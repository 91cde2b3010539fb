/*
 * Defines a payment request body that Gson maps to snake_case JSON keys through SerializedName.
 * Expose keeps each field when Gson is set to honour that annotation. Parcelize lets the request
 * travel between Android components.
 */
package com.selrino.data.models.subscriptions

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only planId may be left out. The five strings have no defaults, so Kotlin code must supply each
 * one.
 */
@Parcelize
data class TabbyPaymentRequest(

    @SerializedName(value = "memberships_plan_id")
    @Expose
    val planId: Int? = null,
    
    @SerializedName(value = "device_uuid")
    @Expose
    val deviceId: String,

    @SerializedName(value = "reference_number")
    @Expose
    val referenceNumber: String,

    @SerializedName(value = "first_name")
    @Expose
    val firstName: String,

    @SerializedName(value = "last_name")
    @Expose
    val lastName: String,

    @SerializedName(value = "email")
    @Expose
    val email: String

) : Parcelable
