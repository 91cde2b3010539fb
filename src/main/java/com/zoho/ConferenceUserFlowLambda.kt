package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ConferenceUserFlowLambda(private val controller: ConferenceController) {
    suspend fun invoke(collector: FlowCollector<List<RTCPMeetingsMember>>, userIds: List<String>) {
        val repository = controller.repository
        // This throws if there is no conference id, and it sits outside runCatching.
        val confId = controller.state.confId!!
        // Only failures while building the flow are caught. An error result falls back to a single
        // empty list. Otherwise the flow re-emits whenever the queried tables change.
        val result = runCatching {
            repository.participantQueries
                .membersByIds(confId, userIds, RTCPMeetingsMemberFactory.instance)
                .asFlow()
                .mapToList(Dispatchers.IO)
        }.toRTCPMeetingsClientResult()
        val dataFlow = result.data ?: flowOf(emptyList())
        collector.emitAll(dataFlow)
    }
}
