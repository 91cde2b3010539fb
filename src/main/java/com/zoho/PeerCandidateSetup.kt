/*
 * Applies an SDP answer as the remote description, with a SetRemoteDescriptionObserver bound to
 * this manager receiving the outcome. Returns null when there is no peer connection and Unit
 * otherwise.
 */
package com.zoho

import com.zoho.rtcp_core.connection.SessionDescription
import com.zoho.rtcp_core.connection.SessionDescriptionType

internal suspend fun WebRtcConnectionManager.setRemoteAnswer(answer: String): Unit? {
        val connection = peerConnection ?: return null
        val description = SessionDescription(SessionDescriptionType.Answer, answer)
        val observer = SetRemoteDescriptionObserver(this)
        connection.setRemoteDescription(observer, description)
        return Unit
    }
