/*
 * Opens the data-channel stream for one subcategory. It logs a start timestamp, builds a callback
 * flow whose connection DataChannelConnectionProducer sets up, and hands each emitted item to
 * StreamEventCollector.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.flow.callbackFlow

internal class SubCategoryFlowLauncher(
    private val repository: ConferenceController,
    private val subCategory: SubCategory
) {

    suspend operator fun invoke() {
        val mediaManager = repository.mediaManager
        punch(
            category = TimeLogCategory.INITIATE,
            subCategory = TimeLogStep.DATA_CHANNEL,
            action = TimeLogSubCategory.SUB_CATEGORY_START,
            timestamp = mediaManager.clockMillis()
        )
        // callbackFlow is cold, so runCatching covers only building the flow; errors from
        // produceConnection appear later, during collect.
        val result = runCatching {
            callbackFlow<RTCPMeetingsMediaData> {
                with(DataChannelConnectionProducer(mediaManager, subCategory)) { produceConnection() }
            }
        }.toRTCPMeetingsClientResult()
        // On a failed result, invoke returns without collecting.
        if (result.isSuccess()) {
            result.data!!.collect(StreamEventCollector(repository, subCategory))
        }
    }
}
