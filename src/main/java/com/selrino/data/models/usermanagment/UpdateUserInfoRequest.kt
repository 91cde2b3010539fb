package com.selrino.data.models.usermanagment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The profile fields PUT user changes.
 */
data class UpdateUserInfoRequest(
    @Expose @SerializedName("first_name") var firstName: String? = null,
    @Expose @SerializedName("last_name") var lastName: String? = null,
    @Expose @SerializedName("email") var email: String? = null,
)
