/*
 * Holds an unmute-restriction flag, a muted flag and an optional time.
 * MemberAudioResponseSerializer handles its serialization, and equality, hashing and toString all
 * use exactly these three fields.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = MemberAudioResponseSerializer::class)
class MuteSettings(
    val unMuteRestricted: Boolean = false,
    val muted: Boolean = false,
    val time: Long?,
) {
    /** Takes the presence mask MemberAudioResponseSerializer passes first. */
    constructor(
        seen: Int,
        unMuteRestricted: Boolean,
        muted: Boolean,
        time: Long?,
    ) : this(
        unMuteRestricted = unMuteRestricted,
        muted = muted,
        time = time,
    )

    override fun toString(): String {
        return "{unMuteRestricted=$unMuteRestricted, muted=$muted, time=$time}"
    }

    /**
     * This is the same 31-multiplier scheme a data class would use, and a null time contributes 0;
     * it has to stay in step with equals.
     */
    override fun hashCode(): Int {
        var result = unMuteRestricted.hashCode()
        result = 31 * result + muted.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MuteSettings) return false
        if (this.unMuteRestricted != other.unMuteRestricted) return false
        if (this.muted != other.muted) return false
        if (this.time != other.time) return false
        return true
    }

    companion object {}
}
