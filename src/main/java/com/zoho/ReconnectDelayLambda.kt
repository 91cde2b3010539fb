/*
 * Waits two seconds, then emits RECONNECTING on the connection's media state flow, but only if the
 * connection is not closing by then.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import kotlinx.coroutines.delay

internal class ReconnectDelayLambda(private val connection: CallConnection) {
    suspend operator fun invoke() {
        delay(2000L)
        if (!connection.isClosing) {
            connection._mediaConnectionState.tryEmit(MediaConnectionState.RECONNECTING)
        }
    }
}
