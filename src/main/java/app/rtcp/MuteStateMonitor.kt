/*
 * Polls a VideoSink every 200 ms while the given scope is active and writes back whether its video
 * counts as muted. A non-screen-share sink with a streamId is muted when its frame timestamp is
 * not newer than the server timestamp; a screen share is muted until its first frame arrives; any
 * other sink is unmuted. Changes are logged, and the frame callback receives the inverse state on
 * every tick.
 */
package app.rtcp

import com.zoho.rtcp_core.logger.RTCPCoreLoggerImpl
import com.zoho.rtcp_core.rtcp.VideoSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class MuteStateMonitor(private val sink: VideoSink) {
    suspend fun monitor(scope: CoroutineScope) {
        delay(200)
        while (scope.isActive) {
            val mutedState =
                if (sink.streamId.isNotEmpty() && !sink.isScreenShare) {
                    // frameTimestamp 1200 against serverTimestamp 1200 counts as muted, while 1201
                    // does not.
                    sink.frameTimestamp <= sink.serverTimestamp
                } else if (sink.isScreenShare) {
                    !sink.firstFrameReceived
                } else {
                    false
                }
            if (mutedState != sink.mutedState) {
                sink.mutedState = mutedState
                RTCPCoreLoggerImpl.logger?.logD(
                    sink::class.simpleName,
                    "streamId=${sink.streamId}, userId=${sink.userId}, " +
                        "frameTimestamp=${sink.frameTimestamp}, " +
                        "serverTimestamp=${sink.serverTimestamp}, " +
                        "isScreenShare=${sink.isScreenShare}, " +
                        "firstFrameReceived=${sink.firstFrameReceived}, " +
                        "callback=${sink.onFrameReceivedState?.hashCode() ?: 0}",
                )
            }
            sink.onFrameReceivedState?.invoke(!mutedState)

            delay(200)
        }
    }
}
