package com.zoho

import kotlinx.serialization.Serializable

/**
 * restrictSpeakersVideo is the only property with a default, so input may omit it.
 */
@Serializable
data class ConferenceAction2(
  val actionUserId: String?,
  val module: String?,
  val conferenceId: String?,
  val messageTime: Long?,
  val restrictSpeakersVideo: Boolean = false,
  val actionId: String?,
) {
  override fun toString(): String =
    "{conferenceId=$conferenceId, actionUserId=$actionUserId, messageTime=$messageTime, module=$module, " +
      "restrictSpeakersVideo=$restrictSpeakersVideo, actionId=$actionId}"
}
