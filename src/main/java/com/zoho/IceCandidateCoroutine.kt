/*
 * Handles one new local ICE candidate for a downstream connection. The first candidate creates the
 * candidate list and, if an offer SDP exists, reports the answer together with that candidate.
 * Later candidates are added to the list, and a flush is scheduled when needed. Every candidate
 * also launches a timestamped ICECANDIDATE punch. A server-reflexive or relay candidate ends a
 * running retry as successful.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class IceCandidateCoroutine(private val connection: DownStreamConnection, private val iceCandidate: IceCandidate) {

    fun run() {

        val iceCandidates = connection.iceCandidates
        // A null list marks the first candidate: it goes to onAnswerCreated and is not stored in
        // the new list.
        if (iceCandidates == null) {
            connection.iceCandidates = mutableListOf()
            connection.offerSdp?.let { connection.downStreamState?.onAnswerCreated(it, iceCandidate, connection.reconnecting, connection.wmsConnected) }
        } else {
            // A flush is launched only when the list is empty at arrival, so one flush covers a
            // burst of candidates, and only once onTrackCallback is set.
            if (connection.onTrackCallback != null && iceCandidates.isEmpty()) {
                connection.coroutineScope.launch(Dispatchers.IO) {
                    IceCandidateCallbackCoroutine(connection)()
                }
            }
            connection.iceCandidates?.add(iceCandidate)
        }

        val time = connection.getTimeMillis()

        val message = IceCandidateValue("ICECANDIDATE")

        connection.coroutineScope.launch(Dispatchers.IO) {
            PunchDownstreamLambda(time, connection, message)()
        }

        // Only srflx or relay candidates mark the retry as successful, and they also set
        // wmsConnected to false.
        if (connection.retryMechanismInProgress && (iceCandidate.candidate.contains("srflx") || iceCandidate.candidate.contains("relay"))) {
            connection.wmsConnected = false
            connection.retryMechanismInProgress = false
            connection.retryMechanismSuccess = true
        }

        RTCPMeetingsClient.logger?.logD(connection::class.simpleName, "onIceCandidate mediaConnectionMode=${connection.mediaConnectionMode}, iceCandidates=${connection.iceCandidates?.size}, sendIceCandidates=${connection.onTrackCallback}, iceCandidate=${iceCandidate.toString().isNotEmpty()}, isSrFlx=${iceCandidate.candidate.contains("srflx")}, isRelay=${iceCandidate.candidate.contains("relay")}")
    }
}
