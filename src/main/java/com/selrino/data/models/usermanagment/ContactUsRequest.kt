package com.selrino.data.models.usermanagment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A contact-us ticket: who sends it, the message and its type (inquiry, complaint or suggestion).
 */
data class ContactUsRequest(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("email") var email: String? = null,
    @Expose @SerializedName("phone") var phone: String? = null,
    @Expose @SerializedName("content") var content: String? = null,
    @Expose @SerializedName("type") var type: String? = null,
)
