package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A request with endReason 5 gets the four-step path below. Any other value only resets the
 * member's role to NONE. Both paths throw NullPointerException when conferenceId or userId is
 * null.
 */
internal suspend fun ConferenceController.setupMember(request: HandleUserOutResponse) {
    if (request.endReason == 5) {
        // The !! checks run before any repository write, so a null id leaves stored data
        // untouched.
        repository.fetchUserMember(request.conferenceId!!, request.userId!!)
        // Each withContext finishes before the next begins, so rows are replaced, the view type is
        // saved, and then removeFromSpotLight runs, in that order.
        withContext(Dispatchers.IO) { repository.replaceRows(request.conferenceId, listOf(request.userId)) }
        withContext(Dispatchers.IO) { repository.saveViewType(request.conferenceId, request.userId, ViewType.USER) }
        withContext(Dispatchers.IO) { repository.removeFromSpotLight(request.conferenceId, request.userId) }
        return
    }
    withContext(Dispatchers.IO) { repository.updateMemberRole(MemberRole.NONE, request.conferenceId!!, request.userId!!) }
}
