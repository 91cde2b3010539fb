/*
 * Chooses one of four member queries from excludeStageMembers and the showYetToJoinGuest
 * preference, and builds it as a SQLDelight query flow mapped to lists on Dispatchers.IO. It wraps
 * that flow in a member flow type and forwards every emission to the caller's collector. The
 * search text becomes a LIKE pattern, so "an" is sent as "%an%". Query building runs inside
 * runCatching and is turned into a client result; on failure nothing is emitted and collect just
 * returns.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class MembersFlowLoader(
    private val meetingSession: ConferenceController,
    private val searchQuery: String,
    private val excludeStageMembers: Boolean
) {
    /**
     * Suspends for as long as the chosen flow keeps emitting, because emitAll collects it into the
     * collector; confId must already be set, or the !! throws before any query is built.
     */
    suspend fun collect(collector: FlowCollector<Any?>) {
        if (!excludeStageMembers) {
                val disableGuestList = meetingSession.state.configurations?.uiPreference?.showYetToJoinGuest
                // The guest-excluding query is chosen only when showYetToJoinGuest is present and
                // false; a null preference or missing configurations falls through to the plain
                // getMeetingMembers branch.
                if (disableGuestList != null && disableGuestList.not()) {
                    val repository = meetingSession.repository
                    val conferenceId = meetingSession.state.confId!!
                    // runCatching only covers creating the query and its flow; errors raised
                    // later, while emitAll collects the flow, are not caught here.
                    val result = runCatching {
                        repository.queries.getMeetingMembersExcludingGuestsWithMemberRoleNone(
                            conferenceId,
                            "%$searchQuery%"
                        ).asFlow().mapToList(Dispatchers.IO)
                    }.toRTCPMeetingsClientResult()
                    if (result.isSuccess()) {
                        // Only this branch wraps results in MemberRoleGroupingFlowForwarder; the
                        // other three use MeetingMembersFlow or MeetingMembersExcludingStageFlow.
                        val members = MemberRoleGroupingFlowForwarder(result.data)
                        DebugLogger.debug(message = "getMeetingMembersExcludingGuestsWithMemberRoleNone: members = $members")
                        collector.emitAll(members)
                    }
                } else {
                    val repository = meetingSession.repository
                    val conferenceId = meetingSession.state.confId!!
                    val result = runCatching {
                        repository.queries.getMeetingMembers(
                            conferenceId,
                            "%$searchQuery%"
                        ).asFlow().mapToList(Dispatchers.IO)
                    }.toRTCPMeetingsClientResult()
                    if (result.isSuccess()) {
                        val members = MeetingMembersFlow(result.data)
                        DebugLogger.debug(message = "getMeetingMembers: members = $members")
                        collector.emitAll(members)
                    }
                }


        } else {
            // Uses the same preference test as the first branch, but here both queries also take
            // maxStageUsers, which is read from pageNumber.
            val disableGuestList = meetingSession.state.configurations?.uiPreference?.showYetToJoinGuest
            if (disableGuestList != null && disableGuestList.not()) {
                val repository = meetingSession.repository
                val conferenceId = meetingSession.state.confId!!
                // 7 is the stage limit passed to the query when the state has no page size.
                val maxStageUsers = (meetingSession.state.pageNumber ?: 7).toLong()
                val result = runCatching {
                    repository.queries.getMeetingMembersExcludingStageMembersAndGuestsWithMemberRoleNone(
                        conferenceId,
                        maxStageUsers,
                        "%$searchQuery%"
                    ).asFlow().mapToList(Dispatchers.IO)
                }.toRTCPMeetingsClientResult()
                if (result.isSuccess()) {
                    val members = MeetingMembersFlow(result.data)
                    DebugLogger.debug(message = "getMeetingMembersExcludingStageMembersAndGuestsWithMemberRoleNone: members = $members")
                    collector.emitAll(members)
                }
            } else {
                val repository = meetingSession.repository
                val conferenceId = meetingSession.state.confId!!
                // Uses the same fallback of 7 as the guest-excluding branch: pageNumber 4 passes
                // 4L, and a null pageNumber passes 7L.
                val maxStageUsers = (meetingSession.state.pageNumber ?: 7).toLong()
                val result = runCatching {
                    repository.queries.getMeetingMembersExcludingStageMembers(
                        conferenceId,
                        maxStageUsers,
                        "%$searchQuery%"
                    ).asFlow().mapToList(Dispatchers.IO)
                }.toRTCPMeetingsClientResult()
                if (result.isSuccess()) {
                    val members = MeetingMembersExcludingStageFlow(result.data)
                    DebugLogger.debug(message = "getMeetingMembersExcludingStageMembers: members = $members")
                    collector.emitAll(members)
                }
            }
            }
        }

}
