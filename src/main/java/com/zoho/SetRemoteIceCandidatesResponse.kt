/*
 * Holds six nullable fields, each tied to a key through SerialName; actionId uses the key
 * actionid. Reading and writing go through SetRemoteIceCandidatesResponseSerializer. The extra
 * constructor takes an Int mask first, then the fields in a different order, and hands each field
 * to the primary constructor by name.
 */
package com.zoho

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = SetRemoteIceCandidatesResponseSerializer::class)
data class SetRemoteIceCandidatesResponse(
	@SerialName("conferenceHostId")
	val conferenceHostId: String?,
	@SerialName("connectionDataMode")
	val connectionDataMode: Int?,
	@SerialName("connectionType")
	val connectionType: String?,
	@SerialName("conferenceId")
	val conferenceId: String?,
	@SerialName("messageTime")
	val messageTime: Long?,
	@SerialName("actionid")
	val actionId: String?
) {
    /** Takes the presence mask SetRemoteIceCandidatesResponseSerializer passes first. */
    constructor(
        seen: Int,
        connectionDataMode: Int?,
        messageTime: Long?,
        conferenceHostId: String?,
        connectionType: String?,
        conferenceId: String?,
        actionId: String?,
    ) : this(
        connectionDataMode = connectionDataMode,
        messageTime = messageTime,
        conferenceHostId = conferenceHostId,
        connectionType = connectionType,
        conferenceId = conferenceId,
        actionId = actionId,
    )

	/**
	 * Prints conferenceId first rather than in declaration order, and shows absent fields as null.
	 */
	override fun toString(): String =
		"{conferenceId=$conferenceId, conferenceHostId=$conferenceHostId, connectionDataMode=$connectionDataMode, " +
			"connectionType=$connectionType, messageTime=$messageTime, actionId=$actionId}"

	companion object
}
