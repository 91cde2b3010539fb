/*
 * Holds one mute-all state: whether everyone is muted, a time, the ids left out and whether
 * unmuting is restricted. AudioMuteAllResponseSerializer builds it through the secondary
 * constructor, whose presence mask sets muted only when bit 1 is set and unMuteRestricted only
 * when bit 8 is set, otherwise false; for example seen=8 keeps unMuteRestricted and makes muted
 * false. Equality, hashing and text form are written by hand.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through AudioMuteAllResponseSerializer instead of a generated
 * serializer.
 */
@Serializable(with = AudioMuteAllResponseSerializer::class)
class AudioMuteAllResponse(val muted: Boolean = false, val time: Long?, val excludedIds: List<String>?, val unMuteRestricted: Boolean = false) {
    /** Takes the presence mask AudioMuteAllResponseSerializer passes first. */
    constructor(
        seen: Int,
        muted: Boolean?,
        time: Long?,
        excludedIds: List<String>?,
        unMuteRestricted: Boolean?,
    ) : this(
        muted = if (seen and 1 != 0) muted as Boolean else false,
        time = time,
        excludedIds = excludedIds,
        unMuteRestricted = if (seen and 8 != 0) unMuteRestricted as Boolean else false,
    )

    /**
     * Gives text such as {muted=true, time=null, excludedIds=[a], unMuteRestricted=false}; the
     * last flag and the closing brace are appended by BooleanAppender.
     */
    override fun toString(): String {
        val isMuted = muted
        val mutedTime = time
        val excluded = excludedIds
        val restricted = unMuteRestricted
        val sb = StringBuilder()
        sb.append("{muted=")
        sb.append(isMuted)
        sb.append(", time=")
        sb.append(mutedTime)
        sb.append(", excludedIds=")
        sb.append(excluded)
        sb.append(", unMuteRestricted=")
        return BooleanAppender.appendBoolean(sb, restricted, '}')
    }

    /**
     * All four fields are compared; excludedIds uses list equality, so the same ids in another
     * order are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioMuteAllResponse) return false
        if (this.muted != other.muted) return false
        if (time != other.time) return false
        if (excludedIds != other.excludedIds) return false
        if (unMuteRestricted != other.unMuteRestricted) return false
        return true
    }

    override fun hashCode(): Int {
        // 1231 and 1237 are the values java.lang.Boolean.hashCode uses. Both flags false, both
        // nullable fields null: 1237*31*31*31 + 1237 = 36852704.
        val mutedHash = if (muted) 1231 else 1237
        val mutedTime = time
        val excluded = excludedIds
        val restricted = unMuteRestricted
        // Each step adds one field and then multiplies by 31, so the first flag ends up multiplied
        // by 31 three times and the last flag is added unmultiplied.
        var result = mutedHash * 31
        result = (result + (mutedTime?.hashCode() ?: 0)) * 31
        result = (result + (excluded?.hashCode() ?: 0)) * 31
        return (if (restricted) 1231 else 1237) + result
    }
}
