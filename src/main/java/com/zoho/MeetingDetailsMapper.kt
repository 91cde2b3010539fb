/*
 * Builds a MeetingDetails entity from a MeetingInfo by copying the shared fields one to one.
 * Creator and host are always created as new CreatorDetails and HostDetails objects. When the
 * source creator or host is null, those objects still exist, but their fields are null.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.CreatorDetails
import com.zoho.rtcplatform.meetingsclient.domain.entities.HostDetails
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingDetails

internal fun MeetingInfo.toMeetingDetails(): MeetingDetails {
    // The creator keeps only its id, and the host keeps only its name and id.
    return MeetingDetails(
        title = title,
        isStreaming = isStreaming,
        recording = recording,
        layoutType = layoutType,
        isActive = isActive,
        type = type,
        speakerCount = speakerCount,
        mainSpeakerCount = mainSpeakerCount,
        memberType = memberType,
        creator = CreatorDetails(id = creator?.id),
        mode = mode,
        waitingRoomEnabled = waitingRoomEnabled,
        confId = confId,
        confKey = confKey,
        host = HostDetails(
            name = host?.name,
            id = host?.id
        ),
        startTime = startTime,
        memberConnectionMode = memberConnectionMode,
        skipWaitingRoom = skipWaitingRoom,
        gridLayoutSize = gridLayoutSize
    )
}
