/*
 * Emits into a collector a live count for the current conference, read from SQLDelight queries
 * whose flows re-emit when the query results change. With useObservableQuery set, it uses the
 * members-count query. Otherwise it counts only joined participants or all participants, depending
 * on the UI preference. Each flow is built inside runCatching and turned into a result, and
 * nothing is emitted if building it fails. Without a confId, emit returns at once and emits
 * nothing.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ConferenceDataFlow(
    private val conferenceState: ConferenceController,
    private val useObservableQuery: Boolean
) {
    suspend fun emit(collector: FlowCollector<Any>) {
        // No conference id means no query can be built, so the collector receives no values at
        // all.
        val confId = conferenceState.state.confId ?: run {
            return
        }

        if (useObservableQuery) {

            // Only building the flow is guarded here: asFlow is lazy, so errors raised while the
            // query runs during collection are not caught by this runCatching.
            val result = runCatching {
                MeetingMembersCountFlow(
                    MeetingMembersCountQuery(conferenceState.repository.queries, confId, MeetingMembersCountMapper)
                        .asFlow()
                        .mapToOneOrNull(Dispatchers.IO)
                )
            }.toRTCPMeetingsClientResult()
            if (result.isSuccess()) {
                // emitAll forwards every value of the query flow, so this call suspends for as
                // long as that flow keeps running.
                collector.emitAll(result.data as Flow<Any>)
            }

        } else {

            // Only joined participants are counted when yet-to-join guests are hidden
            val shouldOnlyGetJoinedUserCount = conferenceState.state.configurations?.uiPreference?.showYetToJoinGuest == false
            // If configurations or uiPreference is null, the comparison with false is false, so
            // the all-participants query is used.
            if (shouldOnlyGetJoinedUserCount) {

                val result = runCatching {
                    ParticipantCountFlow(
                        JoinedParticipantCountQuery(conferenceState.repository.queries, confId, MeetingMembersCountMapper)
                            .asFlow()
                            .mapToOneOrNull(Dispatchers.IO)
                    )
                }.toRTCPMeetingsClientResult()
                if (result.isSuccess()) {
                    collector.emitAll(result.data as Flow<Any>)
                }

            } else {

                val result = runCatching {
                    ParticipantCountFlow(
                        AllParticipantCountQuery(conferenceState.repository.queries, confId, MeetingMembersCountMapper)
                            .asFlow()
                            .mapToOneOrNull(Dispatchers.IO)
                    )
                }.toRTCPMeetingsClientResult()
                if (result.isSuccess()) {
                    collector.emitAll(result.data as Flow<Any>)
                }

            }
        }
    }
}
