package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends the screen-share upstream's local ICE candidates gathered after its offer to the server,
 * as this user's (the sharer's) candidates in the conference tag names.
 */
internal class SubCategoryCandidatesHandler(
    private val meetingSession: ConferenceController,
    private val tag: String
) : (List<String>, Boolean, SubCategory) -> Unit {
    override fun invoke(
        candidates: List<String>,
        isRetry: Boolean,
        subCategory: SubCategory
    ) {
        val myName = meetingSession.state.configurations?.userId
        // Without this user's id, nothing is sent and the candidates are dropped.
        if (myName != null) {
            // Sending is launched on IO in the session scope, so invoke returns before the
            // candidates go out.
            meetingSession.scope.launch(Dispatchers.IO) {
                SendScreenShareIceCandidates(
                    session = meetingSession,
                    conferenceId = tag,
                    streamId = myName,
                    candidates = candidates,
                    // The sharer's own connection is the upstream one, retried or not.
                    isPublisher = true,
                    feature = subCategory
                )()
            }
        }
    }
}
