/*
 * Gson shapes of the list page, single message and unread-count responses; all fields are
 * nullable, so readers must supply defaults.
 */
package com.norbedor.mornimessagecenter.data.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the inbox.
 */
data class MessagesResponse(
    @SerializedName("messages") val norbedorMessages: List<NorbedorMessage>?,
    @SerializedName("meta") val meta: Meta?
)

data class Meta(@SerializedName("has_more_items") val hasMoreItems: Boolean?)

data class MessageResponse(@SerializedName("message") val message: NorbedorMessage?)

data class UnreadCountResponse(@SerializedName("count") val count: Int?)
