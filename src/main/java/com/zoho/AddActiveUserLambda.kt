/*
 * Builds a member record for the local user from the controller's state and media status, then
 * inserts it into the conference store on the IO dispatcher. The conference id, user id and
 * username are read with non-null assertions, so the method throws a NullPointerException if any
 * is missing. Audio comes straight from the media manager. Video is allowed only when local video
 * is on and neither conference restriction flag is set. The single-video flag depends on the
 * details' globally pinned user list.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddActiveUserLambda(val controller: ConferenceController, val details: ConferenceDetails) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository: ConferenceStore = controller.repository
        // Throws here if no conference id has been set in the controller state.
        val conferenceId: String = controller.state.confId!!
        val configurations: RTCPMeetingsConfigurations? = controller.state.configurations
        // If configurations is null, this assertion throws, so later code only runs with
        // configurations present.
        val userId: String = configurations?.userId!!
        val username: String = configurations?.username!!
        val viewType: ViewType = ViewType.USER
        val memberType: MemberType = MemberType.ACTIVE
        val memberRole: MemberRole = MemberRole.PRIMARY_ADMIN
        val audioEnabled: Boolean = controller.mediaManager.isAudioEnabled()
        var videoAllowed: Boolean
        // Both restriction flags must be false for video to be allowed; for example, video on with
        // conferenceVideoRestricted true gives videoAllowed false, and video off gives false
        // whatever the flags say.
        if (controller.mediaManager.isVideoEnabled()) {
            var notRestricted: Boolean = true
            if (configurations != null) {
                notRestricted = !configurations.conferenceEnableVideoRestricted
                if (notRestricted) {
                    notRestricted = !configurations.conferenceVideoRestricted
                }
            }

            videoAllowed = notRestricted
        } else {
            videoAllowed = false
        }

        // In a single-video conference the user is restricted unless listed among the globally pinned users
        val singleVideoRestricted: Boolean
        if (configurations != null && configurations.singleVideoConference) {
            val pinnedUsers: List<String>? = details.globalPinUsersList
            // A missing pin list counts the same as a list that lacks the user: both give true.
            singleVideoRestricted = pinnedUsers == null || !pinnedUsers.contains(configurations.userId!!)
        } else {
            singleVideoRestricted = false
        }

        // The member is always built with USER view, ACTIVE type and PRIMARY_ADMIN role.
        val member: RTCPMeetingsMember = RTCPMeetingsMember(userId, username, viewType, memberType, memberRole, audioEnabled, false, singleVideoRestricted, videoAllowed)
        val startTime: Long? = details.startTime
        // The details' start time, which may be null, is passed as both time arguments of the
        // insert.
        withContext(Dispatchers.IO, InsertMemberLambda(repository, conferenceId, member, startTime, startTime, 0, 9999))
    }
}
