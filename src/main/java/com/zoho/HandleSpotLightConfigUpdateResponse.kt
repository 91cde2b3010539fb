/*
 * Holds a spotlight configuration update event, decoded by
 * SpotLightConfigUpdateResponseSerializer. The serializer calls the mask constructor, which
 * ignores the mask and passes restrictSpeakersVideo and the other values straight through, so the
 * false default applies only to direct calls.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * restrictSpeakersVideo is the only property with a default, so input may omit it.
 */
@Serializable(with = SpotLightConfigUpdateResponseSerializer::class)
data class HandleSpotLightConfigUpdateResponse(
  val actionUserId: String?,
  val module: String?,
  val conferenceId: String?,
  val messageTime: Long?,
  val restrictSpeakersVideo: Boolean = false,
  val actionId: String?,
) {
    /** Takes the presence mask SpotLightConfigUpdateResponseSerializer passes first. */
    constructor(
        seen: Int,
        actionUserId: String?,
        module: String?,
        conferenceId: String?,
        messageTime: Long?,
        restrictSpeakersVideo: Boolean,
        actionId: String?,
    ) : this(
        actionUserId = actionUserId,
        module = module,
        conferenceId = conferenceId,
        messageTime = messageTime,
        restrictSpeakersVideo = restrictSpeakersVideo,
        actionId = actionId,
    )

  /**
   * The output puts conferenceId first and module after messageTime, unlike the declaration order,
   * so any parsing of this text must follow the printed order.
   */
  override fun toString(): String =
    "{conferenceId=$conferenceId, actionUserId=$actionUserId, messageTime=$messageTime, module=$module, " +
      "restrictSpeakersVideo=$restrictSpeakersVideo, actionId=$actionId}"
}
