package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs UpdateLayoutRequest on the IO dispatcher. A null confId, or a layout that is not a
 * MeetingLayout, throws before it starts.
 */
private suspend fun mexAcknowledgementCoroutine2(
  manager: ConferenceController,
  params: Pair<*, Map<*, *>>
) {
  withContext(Dispatchers.IO) {
          UpdateLayoutRequest(
                  apiName = "mexAcknowledgement",
                  apiClient = manager.api,
                  meetingId = manager.state.confId!!,
                  layout = manager.state.meetingLayout.value,
                  params = params.second.entries.associate { (key, value) -> key.toString() to value.toString() }
          ).execute()
  }
}
