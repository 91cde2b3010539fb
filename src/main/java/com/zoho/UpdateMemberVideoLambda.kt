/*
 * Builds a suspend function that gives a non-null member its meeting video from the media manager,
 * then passes videoEnabled to that video's sink and returns the member; the Boolean argument is
 * ignored.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal fun updateMemberVideo(rtcpMeetingsRepository: ConferenceController): suspend (RTCPMeetingsMember?, Boolean, MeetingLayout?) -> RTCPMeetingsMember? =
	{ member, _, layout ->
		if (member != null) {
			val mediaManager = rtcpMeetingsRepository.mediaManager
			// The second argument is true only in GRID layout with isCSRCProfilePicEnabled true.
			// configurations and userId must be non-null, or !! throws.
			val meetingVideo = mediaManager.setRemoteVideoUser(
				rtcpMeetingsRepository.state.`configurations`?.`userId`!!,
				layout == MeetingLayout.`GRID` && rtcpMeetingsRepository.state.`configurations`?.`globalSettings`?.`isCSRCProfilePicEnabled` == true
			)
			// A null result leaves meetingVideo null. Otherwise the member gets a copy, with
			// isMobileScreenShare true only when clientType is "mobile".
			member.`meetingVideo` = meetingVideo?.`copy`(
				isMobileScreenShare = rtcpMeetingsRepository.state.`clientType` == "mobile"
			)
		}
		member?.`meetingVideo`?.`videoSink`?.`updateVideoTrackState`(member.`videoEnabled`)
		member
	}
