/*
 * One inbox message as Gson reads it from JSON; every field but id may be null when the server
 * leaves it out.
 */
package com.norbedor.mornimessagecenter.data.model

import com.google.gson.annotations.SerializedName

data class NorbedorMessage(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("sub_title") val subTitle: String?,
    @SerializedName("body") val body: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("is_read") val isRead: Boolean?
)
