/*
 * Builds a query over the controller's participant queries for the current conference. It turns
 * that query into a flow of lists, mapped on the IO dispatcher, and emits everything from
 * AllTrueFlowForwarder over it into the caller's collector.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ConferenceListFlow(
    private val owner: ConferenceController,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val repository = this.owner.repository
        // Throws if the state has no conference id; the try below does not cover this line.
        val conferenceId = this.owner.state.confId!!
        val resultObj = try {
            Result.success(
                MembersAudioStatusQuery(
                    repository.participantQueries,
                    conferenceId,
                    MembersAudioStatusMapper,
                ).asFlow().mapToList(Dispatchers.IO)
            )
        } catch (t: Throwable) {
            Result.failure(t)
        }
        val result = resultObj.toRTCPMeetingsClientResult()
        // If building the flow failed, the error is dropped and nothing is emitted.
        if (result.isSuccess()) {
            val data = result.data
            collector.emitAll(AllTrueFlowForwarder(data))
        }
    }
}
