/*
 * Creates an SDP answer on a downstream connection's peer connection, stores it and applies it as
 * the local description, then runs the punch step with an ANSWER message on an IO coroutine.
 */
package com.zoho

import com.zoho.rtcp_core.connection.OfferAnswerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun DownStreamConnection.createAnswerAndPunch() {
        val connection = peerConnection ?: return
        val sdpOptions = OfferAnswerOptions()
        // Returns without changing any state when there is no peer connection or no answer is
        // produced.
        val localSdpDescription = connection.createAnswer(sdpOptions) ?: return
        DebugLogger.debug(
            message = "DownStreamConnection setOfferSDP mediaConnectionMode = ${mediaConnectionMode} createAnswer $localSdpDescription "
        )
        offerSdp = localSdpDescription.sdp
        peerConnection?.setLocalDescription(localSdpDescription)
        val timeStampInMillis = getTimeMillis.invoke()
        val answerMessage = AnswerMessage("ANSWER")
        // launch does not suspend, so this function returns before the punch step runs; the
        // timestamp is taken before that point.
        coroutineScope.launch(Dispatchers.IO) {
            PunchDownstreamLambda(timeStampInMillis, this@createAnswerAndPunch, answerMessage)()
        }
    }
