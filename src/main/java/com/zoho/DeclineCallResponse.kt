package com.zoho

import kotlinx.serialization.Serializable

/**
 * A declined call message from the WMS server, read and written by [DeclineCallResponseSerializer].
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Serializable(with = DeclineCallResponseSerializer::class)
internal data class DeclineCallResponse(
    val conferenceId: String?,
    val module: String?,
    val title: String?,
    val messageTime: Long?,
    val target: List<String>?,
    val connectionType: String?,
    val actionid: String?,
)
