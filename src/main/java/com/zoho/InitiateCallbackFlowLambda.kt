/*
 * Starts the audio downstream connection during meeting initiation: it records a start time mark,
 * builds a callback flow of RTCPMeetingsMediaData fed by AudioDownStreamConnectionProducer, and,
 * if building it succeeds, collects every emitted item with DownStreamConnectionCollector in the
 * given scope.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.CoroutineScope
import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class InitiateCallbackFlowLambda(private val stateHolder2: ConferenceController, private val offerSdp: String, private val subCategory: SubCategory, private val remoteIceCandidates: List<IceCandidate>): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val downstreamStartTime = stateHolder2.mediaManager.clockMillis()
        punch(
            TimeLogCategory.INITIATE, TimeLogStep.AUDIO_DOWNSTREAM,
            TimeLogSubCategory.SUB_CATEGORY_START, downstreamStartTime
        )

        // runCatching covers only creating the flow; callbackFlow runs the producer once
        // collection starts, so its failures surface from collect below, not in result.
        val result = runCatching { callbackFlow<RTCPMeetingsMediaData> { AudioDownStreamConnectionProducer(this, subCategory, stateHolder2.mediaManager, offerSdp, remoteIceCandidates).produce() } }.toRTCPMeetingsClientResult()
        if (result.isSuccess()) {
            result.data!!.collect(DownStreamConnectionCollector(scope, stateHolder2, subCategory))
        }
    }
}
