package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Creates the upstream callback flow for the sub-category and, if that succeeds,
 * collects it via [flowCollectLambda] on the session scope.
 */
internal class SubscribeLambda(
    private val session: ConferenceController,
    private val subCategory: SubCategory
){
    suspend operator fun invoke() {
        val flowResult = runCatching {
             // callbackFlow is cold: the producer runs only when FlowCollectLambda collects, so
             // its failures surface there rather than in runCatching.
             callbackFlow<RTCPMeetingsMediaData> {
                ScreenShareUpStreamProducer(session.mediaManager, subCategory).invoke(this)
            }
        }.toRTCPMeetingsClientResult()

        if(flowResult.isSuccess()){

            // Launched without waiting; collection lasts as long as session.scope. When the flow
            // cannot be created, nothing is launched or reported.
            session.scope.launch(Dispatchers.IO) {
                flowCollectLambda(
                    scope = this,
                    flow = flowResult.data!!,
                    conferenceController = session,
                    joinMode = subCategory
                )
            }
        }
    }
}
