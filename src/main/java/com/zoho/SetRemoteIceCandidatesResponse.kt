package com.zoho

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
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
	/**
	 * Lists conferenceId first, which is not declaration order. Null fields print as "null".
	 */
	override fun toString(): String =
		"{conferenceId=$conferenceId, conferenceHostId=$conferenceHostId, connectionDataMode=$connectionDataMode, " +
			"connectionType=$connectionType, messageTime=$messageTime, actionId=$actionId}"

	companion object
}
