/*
 * Wraps a MeetingSessionState as a no-argument function whose invocation returns that state's
 * fetchUserToken result.
 */
package com.zoho

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MeetingSessionState.fetchUserToken
internal class ClientAccessTokenReference(meetingSessionState: MeetingSessionState) : FunctionReferenceImpl(
    0,
    meetingSessionState,
    MeetingSessionState::class.java,
    "fetchUserToken",
    "fetchUserToken()Ljava/lang/String;",
    0
), () -> Any? {

    override fun invoke(): String {
        // The receiver is the state given to the constructor, so this cast holds.
        return (receiver as MeetingSessionState).fetchUserToken()
    }
}
