/*
 * Starts the audio upstream. It stamps the start time from the media manager's clock, then builds
 * a cold callbackFlow whose producer is an AudioUpStreamProducer, and on success launches its
 * collection on the controller's scope on the IO dispatcher. The result is returned at once,
 * without waiting for any media.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

internal class InitiateUpStreamLambda(
    private val controller: ConferenceController,
    private val subCategory: SubCategory,
    private val enabled: Boolean
) {
    operator fun invoke(): RTCPMeetingsClientResult<*> {
        val timeLog = controller.mediaManager
        val timeStamp = timeLog.clockMillis()
        punch(
            TimeLogCategory.INITIATE,
            TimeLogStep.AUDIO_UPSTREAM,
            TimeLogSubCategory.SUB_CATEGORY_START,
            timeStamp
        )
        // runCatching only guards building the flow; the producer runs later, when
        // FlowCollectionLambda collects it.
        val result = runCatching {
            callbackFlow<RTCPMeetingsMediaData> { AudioUpStreamProducer(timeLog, enabled, subCategory).produce(this) }
        }.toRTCPMeetingsClientResult()
        if (result.isSuccess()) {
            val flow = result.data!!
            controller.scope.launch(Dispatchers.IO) { FlowCollectionLambda(flow, controller, subCategory).collectInto(this) }
        }
        return result
    }
}
