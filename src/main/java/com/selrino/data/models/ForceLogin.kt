/*
 * Gson model holding a token under single_access_token, empty by default.
 */
package com.selrino.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ForceLogin (
    @Expose
    @SerializedName("single_access_token")
    val singleAccessToken: String? = "",
)
