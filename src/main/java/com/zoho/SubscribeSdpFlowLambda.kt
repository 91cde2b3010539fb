/*
 * Subscribes to downstream media: it logs a start time, builds a callback flow driven by a
 * ConnectDownstreamProducer for the offer SDP and remote ICE candidates, and collects that flow
 * with an EventCollector if building it succeeded.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

internal class SubscribeSdpFlowLambda(

    private val connection: ConferenceController,

    private val offerSdp: String,

    private val subCategory: SubCategory,

    private val remoteIceCandidates: List<IceCandidate>,

) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {

        val mediaManager = connection.mediaManager

        punch(
            TimeLogCategory.INITIATE,
            TimeLogStep.VIDEO_DOWNSTREAM,
            TimeLogSubCategory.SUB_CATEGORY_START,
            mediaManager.clockMillis(),
        )

        // callbackFlow is cold, so runCatching guards only building the flow; the producer runs
        // only once the flow is collected below.
        val sdpCallBackFlowResult = runCatching {
            callbackFlow<RTCPMeetingsMediaData> {
                val sdpProducer: ConnectDownstreamProducer =
                    ConnectDownstreamProducer(
                        mediaManager,
                        subCategory,
                        offerSdp,
                        remoteIceCandidates
                    )
                sdpProducer(this)
            }
        }

        sdpCallBackFlowResult.toRTCPMeetingsClientResult().run {

            // On failure the method returns quietly, and nothing is collected.
            if (!isSuccess()) {
                return
            }

            // collect suspends the caller while the flow runs, passing each emitted item to the
            // EventCollector.
            data!!.collect(EventCollector(coroutineScope, connection, subCategory))
        }
    }
}
