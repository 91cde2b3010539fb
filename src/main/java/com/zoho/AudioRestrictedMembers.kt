package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The members a request to all leaves out. When the request lifts a restriction or asks everyone
 * to unmute (excludeRestricted), the members whose audio the admin restricted one by one stay
 * restricted, so their ids are sent; a request that mutes or restricts everyone leaves no one out.
 */
internal suspend fun ConferenceController.getAudioRestrictedMembers(excludeRestricted: Boolean): List<String> {
    if (!excludeRestricted) return emptyList()
    val confId = state.confId ?: return emptyList()
    return withContext(Dispatchers.IO) {
        EnableAudioRestrictedMembersQuery(database.meetingsMemberQueries, confId) { it.getString(0)!! }
            .executeAsList().map { it as String }
    }
}
