/*
 * Gson request body with the caller's coordinates under the keys caller_lat and caller_lng; both
 * default to null.
 */
package com.selrino.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CallRequest (
    @Expose
    @SerializedName("caller_lat")
    val callerLat: Double? = null,

    @Expose
    @SerializedName("caller_lng")
    val callerLng: Double? = null,
)
