package com.zoho

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MeetingSessionState.getClientAccessToken
class ClientAccessTokenReference(meetingSessionState: MeetingSessionState) : FunctionReferenceImpl(
    0,
    meetingSessionState,
    MeetingSessionState::class.java,
    "getClientAccessToken",
    "getClientAccessToken()Ljava/lang/String;",
    0
), () -> String {

    /**
     * Reads the token from the bound MeetingSessionState on every call, so later changes are seen.
     */
    override fun invoke(): String {
        return (receiver as MeetingSessionState).getClientAccessToken()
    }
}
