/*
 * Holds a speaker restriction: the acting user, three flags, a time and a user list, read and
 * written through SpotLightModeResponseSerializer. The mask-taking constructor keeps a decoded
 * flag only when its bit, 2, 4 or 8, is set in the mask; otherwise the flag is false. For example,
 * a mask of 5 (1 plus 4) keeps restrictSpeakersAudio but forces enabled and restrictSpeakersVideo
 * to false. The nullable fields are passed through unchanged.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = SpotLightModeResponseSerializer::class)
class SpeakerRestriction(
    val actionUserId: String?,
    val enabled: Boolean = false,
    val restrictSpeakersAudio: Boolean = false,
    val restrictSpeakersVideo: Boolean = false,
    val time: Long?,
    val userIds: List<String>?,
) {
    /** Takes the presence mask SpotLightModeResponseSerializer passes first. */
    constructor(
        seen: Int,
        actionUserId: String?,
        enabled: Boolean?,
        restrictSpeakersAudio: Boolean?,
        restrictSpeakersVideo: Boolean?,
        time: Long?,
        userIds: List<String>?,
    ) : this(
        actionUserId = actionUserId,
        enabled = if (seen and 2 != 0) enabled as Boolean else false,
        restrictSpeakersAudio = if (seen and 4 != 0) restrictSpeakersAudio as Boolean else false,
        restrictSpeakersVideo = if (seen and 8 != 0) restrictSpeakersVideo as Boolean else false,
        time = time,
        userIds = userIds,
    )

    /**
     * The three flags are never null, so they always add their hash. A null actionUserId, time or
     * userIds adds 0.
     */
    override fun hashCode(): Int {
        var result = actionUserId?.hashCode() ?: 0
        result = (result * 31) + enabled.hashCode()
        result = (result * 31) + restrictSpeakersAudio.hashCode()
        result = (result * 31) + restrictSpeakersVideo.hashCode()
        result = (result * 31) + (time?.hashCode() ?: 0)
        result = (result * 31) + (userIds?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "{actionUserId=$actionUserId, enabled=$enabled, restrictSpeakersAudio=$restrictSpeakersAudio, restrictSpeakersVideo=$restrictSpeakersVideo, time=$time, userIds=$userIds}"
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpeakerRestriction) return false
        if (actionUserId != other.actionUserId) return false
        if (enabled != other.enabled) return false
        if (restrictSpeakersAudio != other.restrictSpeakersAudio) return false
        if (restrictSpeakersVideo != other.restrictSpeakersVideo) return false
        if (time != other.time) return false
        // Lists compare element by element in order, so the same ids in a different order are
        // unequal.
        if (userIds != other.userIds) return false
        return true
    }
}
