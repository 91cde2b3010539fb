package com.zoho

import kotlinx.serialization.Serializable

/**
 * unMuteRestricted falls back to false when the key is absent; excludedIds may be null.
 */
@Serializable
data class ExcludedIdsConfig(
    val excludedIds: List<String>?,
    val unMuteRestricted: Boolean = false
) {
    override fun toString(): String = "{excludedIds=$excludedIds, unMuteRestricted=$unMuteRestricted}"
}
