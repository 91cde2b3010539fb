/*
 * Wraps the answer SDP text in an Answer session description and sets it as the remote description
 * of the connection's peer connection. The observer is an AnswerSdpObserver on the same
 * connection. When peerConnection is null, nothing happens.
 */
package com.zoho

import com.zoho.rtcp_core.connection.SessionDescription
import com.zoho.rtcp_core.connection.SessionDescriptionType

internal class SetRemoteAnswerAction (
    private val connection: CallConnection,
    private val answerSdp: String,
) {
    suspend operator fun invoke() {
        connection.peerConnection?.apply {
            val sessionDescription = SessionDescription(SessionDescriptionType.Answer, answerSdp)
            setRemoteDescription(AnswerSdpObserver(connection), sessionDescription)
        }
    }
}
