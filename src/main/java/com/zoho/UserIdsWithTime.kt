/*
 * Serializable holder of optional user ids and a time, with a short brace-style toString.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
internal data class UserIdsWithTime(
    val userIds: List<String>?,
    val time: Long?,
) {
    override fun toString(): String = "{userIds=$userIds, time=$time}"
}
