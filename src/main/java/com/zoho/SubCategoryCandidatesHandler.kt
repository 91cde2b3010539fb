package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SubCategoryCandidatesHandler(
    private val meetingSession: ConferenceController,
    private val tag: String
) : (List<IceCandidate>, Boolean, SubCategory) -> Unit {
    override fun invoke(
        candidates: List<IceCandidate>,
        isRetry: Boolean,
        subCategory: SubCategory
    ) {
        val myName = meetingSession.state.participantName.value
        // Without a participant name, nothing is sent and the candidates are dropped.
        if (myName != null) {
            // Sending is launched on IO in the session scope, so invoke returns before the
            // candidates go out.
            meetingSession.scope.launch(
                Dispatchers.IO,
                block = SendScreenShareIceCandidates(
                    meetingSession = meetingSession,
                    tag = tag,
                    myName = myName,
                    candidates = candidates,
                    isRetry = isRetry,
                    subCategory = subCategory
                )
            )
        }
    }
}
