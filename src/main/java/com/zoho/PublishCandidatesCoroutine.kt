/*
 * Saves the payload's stream and user IDs as grid streams for the current conference.
 */
package com.zoho

internal suspend fun publishCandidates(
    session: ConferenceController,
    payload: RTCPMeetingsMediaData
) {
    session.repository.saveGridStreams(
        session.state.confId!!,
        payload.streamIds,
        payload.userIds
    )
}
