/*
 * Logs a screen-share downstream start time, then builds a callback flow of media data from the
 * offer SDP and remote ICE candidates and, if that succeeds, collects it in the caller's scope
 * with a screen-share downstream collector; otherwise nothing happens.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

internal class OfferSdpFlowLambda(
    private val repository: ConferenceController,
    private val offerSdp: String,
    private val subCategory: SubCategory,
    private val remoteIceCandidates: List<IceCandidate>,
    private val callId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(collectScope: CoroutineScope) {
        val mediaManager = repository.mediaManager
        punch(
            TimeLogCategory.INITIATE,
            TimeLogStep.SCREEN_SHARE_DOWNSTREAM,
            TimeLogSubCategory.SUB_CATEGORY_START,
            mediaManager.clockMillis(),
        )
        val downStreamStream =
            runCatching {
                callbackFlow<RTCPMeetingsMediaData> {
                    DownStreamConnectionProducer(subCategory, mediaManager, offerSdp, remoteIceCandidates)(this)
                }
            }.toRTCPMeetingsClientResult()

        if (downStreamStream.isSuccess()) {
            val response = downStreamStream.data!!
            response.collect(ScreenShareDownStreamCollector(collectScope, repository, callId, subCategory))
        }
    }
}
