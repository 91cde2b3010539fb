/*
 * Turns the member audio-status query for the session's conference into a live list flow and
 * forwards it to the collector.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any?>.emitConferenceResults(
    session: ConferenceController,
) {
    // Throws if the session has no conference id yet.
    val conferenceId = session.state.confId!!
    val result = runCatching {
        MembersAudioStatusQuery(session.repository.participantQueries, conferenceId, MembersAudioStatusMapper)
            .asFlow()
            .mapToList(Dispatchers.IO)
    }
        .toRTCPMeetingsClientResult()

    // If the query flow cannot be built, the collector receives nothing.
    if (result.isSuccess()) {
        emitAll(ContainsTrueFilterFlowForwarder(result.data))
    }
}
