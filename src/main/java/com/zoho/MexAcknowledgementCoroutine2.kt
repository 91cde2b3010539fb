package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs UpdateLayoutRequest on the IO dispatcher. A null label, or a layout that is not a
 * MeetingLayout, throws before it starts.
 */
private suspend fun mexAcknowledgementCoroutine2(
  manager: ConferenceController,
  params: Pair<*, Map<*, *>>
) {
  withContext(
          Dispatchers.IO,
          UpdateLayoutRequest(
                  requestType = "mexAcknowledgement",
                  apiObject = manager.api,
                  screenObject = manager.state.label!!,
                  layout = manager.state.meetingLayout.value as MeetingLayout,
                  screeninfo = params.second
          )
  )
}
