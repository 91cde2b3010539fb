/*
 * Starts video upstream and returns its data as a flow wrapped in a client result. It first
 * records a start time punch, then builds a callback flow that runs the video producer. An
 * exception thrown while building the flow becomes a failure result instead of propagating. On
 * success, the same flow is also collected on the repository's scope with the IO dispatcher, apart
 * from the caller's coroutine.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

internal class StartFlowLambda(
    private val repository: ConferenceController,
    private val subCategory: SubCategory,
    private val forceRefresh: Boolean
) : suspend (CoroutineScope) -> RTCPMeetingsClientResult<Flow<RTCPMeetingsMediaData>> {

    override suspend operator fun invoke(scope: CoroutineScope): RTCPMeetingsClientResult<Flow<RTCPMeetingsMediaData>> {
        val mediaCore = repository.mediaManager
        // The punch runs before the flow is built, so the start is logged even when building
        // fails.
        punch(
            category = TimeLogCategory.INITIATE,
            subCategory = TimeLogStep.VIDEO_UPSTREAM,
            action = TimeLogSubCategory.SUB_CATEGORY_START,
            timestamp = mediaCore.clockMillis()
        )
        return runCatching {
            callbackFlow<RTCPMeetingsMediaData> {
                // This block runs once per collection, so each collector gets its own producer;
                // forceRefresh is passed on as allowMissingTrack.
                val producer = VideoUpStreamProducer(
                    holder = mediaCore,
                    allowMissingTrack = forceRefresh,
                    subCategory = subCategory,
                )
                // Inside with, the producer's members can be called while the callbackFlow's
                // producer scope stays available as the outer receiver.
                with(producer) { produceVideo() }
            }
        }.toRTCPMeetingsClientResult()
            .onSuccess {
                // Collect the upstream flow in the background
                repository.scope.launch(Dispatchers.IO) {
                    // The collection runs in the coroutine launched on the repository's scope, so
                    // it ends when that scope is cancelled, not the caller's.
                    FlowCollectorCoroutine(
                        flow = it,
                        owner = repository,
                        collector = subCategory
                    ).collect(this)
                }
            }
    }
}
