package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartMeetingAction2(private val request: OfferSdpPayload, private val manager: ConferenceController, private val listener: ConferenceDetails) {

    suspend fun start() {
        // Nothing is started without an offer SDP.
        if (request.offerSdp == null) return

        if (manager.state.startTime?.conferenceVideoRestricted == true) {
            // video is restricted at the conference level
        } else if (
            manager.state.startTime?.singleVideoConference == true
            && listener.globalPinUsersList?.contains(manager.state.startTime?.userId!!) == true
        ) {
            // single video conference and the local user is in the pinned users list
        } else {
            // A null candidate list becomes an empty one.
            val iceCandidates = request.remoteIceCandidates.getIceCandidates() ?: listOf()
            // runCatching covers only the launch call. handleStartMeeting runs later on the IO
            // dispatcher, so start returns before it finishes and its failures are not caught
            // here.
            runCatching<Unit> {
                manager.scope.launch(Dispatchers.IO) { handleStartMeeting(manager, request.offerSdp, SubCategory.START_MEETING, iceCandidates) }
            }.toRTCPMeetingsClientResult()
        }
    }
}
