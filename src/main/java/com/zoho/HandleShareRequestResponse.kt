/*
 * Carries the five nullable fields of a share-request message, serializable through the plugin.
 * Its toString prints them as {conferenceId=..., messageTime=..., module=..., userId=...,
 * type=...}, showing nulls as "null".
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
public data class HandleShareRequestResponse(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val userId: String?,
    val type: String?
) {
    override fun toString(): String {
        return buildString {
            append("{conferenceId=").append(conferenceId)
            append(", messageTime=").append(messageTime)
            append(", module=").append(module)
            append(", userId=").append(userId)
            append(", type=").append(type).append('}')
        }
    }
}
