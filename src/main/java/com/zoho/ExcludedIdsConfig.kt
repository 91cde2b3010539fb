/*
 * Carries excluded ids and an unmute-restricted flag read by a custom serializer; when the mask's
 * 2 bit is clear, the flag becomes false.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = UnMuteRestrictedAudioResponseSerializer::class)
data class ExcludedIdsConfig(
    val excludedIds: List<String>?,
    val unMuteRestricted: Boolean = false
) {
    /** Takes the presence mask UnMuteRestrictedAudioResponseSerializer passes first. */
    constructor(
        seen: Int,
        excludedIds: List<String>?,
        unMuteRestricted: Boolean?,
    ) : this(
        excludedIds = excludedIds,
        unMuteRestricted = if (seen and 2 != 0) unMuteRestricted as Boolean else false,
    )

    /**
     * Braced key=value text replaces the data-class default.
     */
    override fun toString(): String = "{excludedIds=$excludedIds, unMuteRestricted=$unMuteRestricted}"
}
