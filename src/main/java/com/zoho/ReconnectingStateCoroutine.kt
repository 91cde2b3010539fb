/*
 * Waits two seconds, then emits RECONNECTING on the connection's state flow unless the connection
 * was disposed in the meantime.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import kotlinx.coroutines.delay

private suspend fun reconnectingState(connection: DownStreamConnection) {
    delay(2000.toLong())
    if (connection.isDisposed) {
        return
    }
    connection.mediaConnectionState.tryEmit(MediaConnectionState.RECONNECTING)
}
