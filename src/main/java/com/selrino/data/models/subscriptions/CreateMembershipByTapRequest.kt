/*
 * Request body for creating a membership by tap: it names the plan, device and reference number,
 * plus the member's first name, last name and email.
 */
package com.selrino.data.models.subscriptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only planId has a default (null), so a Kotlin caller must supply every other field.
 */
data class CreateMembershipByTapRequest(
    @Expose
    @SerializedName(value = "memberships_plan_id")
    val planId: Int? = null,
    @Expose
    @SerializedName(value = "device_uuid")
    val deviceId: String,
    @Expose
    @SerializedName(value = "reference_number")
    val referenceNumber: String,
    @Expose
    @SerializedName(value = "first_name")
    val firstName: String,
    @Expose
    @SerializedName(value = "last_name")
    val lastName: String,
    @Expose
    @SerializedName(value = "email")
    val email: String
)
