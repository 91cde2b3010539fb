/*
 * Serializable holder for a nullable participant list kept as raw JSON.
 */
package com.zoho

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

@Serializable
internal data class GetParticipantsDetailsResponse(val participantList: JsonArray?)
