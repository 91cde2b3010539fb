/*
 * Registers a WMS session using the user id, username, stream id and client id from conference
 * state, plus a user token and extra headers. The success and failure callbacks share sessionRef
 * and sessionDeferred. If any of the four ids or the configurations is null, the !! operators
 * throw NullPointerException before registration starts.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref
import java.util.HashMap
import kotlinx.coroutines.Job
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult

internal class RegisterWmsSessionAction(
    private val configuration: RTCPWMSConfiguration,
    private val conferenceState: ConferenceController,
    private val sessionRef: Ref.ObjectRef<Job?>,
    private val sessionDeferred: CompletableDeferred<RTCPMeetingsClientResult<Unit>?>
) {
    operator fun invoke() {
        configuration.registerWMSSession(
            conferenceState.state.configurations?.userId!!,
            conferenceState.state.configurations?.username!!,
            if (configuration.isCustomDomain) {
                // For a custom domain, "/wmssrv" is appended to the stream id, so a stream id s1
                // becomes s1/wmssrv.
                conferenceState.state.streamId!! + "/wmssrv"
            } else {
                conferenceState.state.streamId!!
            },
            conferenceState.state.clientId!!,
            15,
            conferenceState.state.fetchUserToken(),
            // Extra headers sent with the session registration
            HashMap<String, String>().apply { put("x-pex-lifetime", "0") },
            WmsSessionSuccessCallback(
                conferenceState, sessionRef, sessionDeferred
            ),
            WmsSessionFailureCallback(sessionRef, sessionDeferred)
        )
    }
}
