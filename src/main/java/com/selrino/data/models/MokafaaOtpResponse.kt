/*
 * Gson maps a JSON object with id, message and expiration strings here; each field stays null when
 * its key is absent.
 */
package com.selrino.data.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code for all three fields.
 */
@Parcelize
data class MokafaaOtpResponse(
    @Expose
    @SerializedName("id")
    val id: String? = null,
    @Expose
    @SerializedName("message")
    val message: String? = null,
    @Expose
    @SerializedName("expiration")
    val expiration: String? = null,
) : Parcelable
