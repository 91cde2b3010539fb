/*
 * Polls a VideoSink once per second while the given scope is active, after a first one-second
 * wait, and derives whether its video counts as muted. A non-screen-share stream is always muted
 * when userId differs from serverUserId, and otherwise when its frame timestamp is stale; a screen
 * share is muted until its first frame, and a non-screen-share sink with an empty streamId is
 * never muted. lastFrameTimestamp is shared with the caller and rewritten every tick, so each poll
 * compares against the previous one. The state is written back and logged on change, and the frame
 * callback gets its inverse every tick.
 */
package app.rtcp

import com.zoho.rtcp_core.logger.RTCPCoreLoggerImpl
import com.zoho.rtcp_core.rtcp.VideoSink
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ActivityTimeoutMonitor(private val sink: VideoSink, private val lastFrameTimestamp: Ref.LongRef) {
    suspend fun monitor(scope: CoroutineScope) {
        delay(1000L)
        while (scope.isActive) {
            val currentTime = System.currentTimeMillis()
            val frameTimestamp = sink.frameTimestamp
            val mutedState =
                if (sink.streamId.isNotEmpty() && !sink.isScreenShare) {
                    val callBackState = if (sink.userId != sink.serverUserId) {
                        true
                    } else {
                        // Muted when no new frame arrived since the last poll or the last frame is older than 3 s.
                        val timeDelta = (currentTime - frameTimestamp) > 3000L
                        // With currentTime 10000 and frameTimestamp 8000 the gap is 2000, not over
                        // 3000, so the answer rests on whether 8000 equals the timestamp saved on
                        // the previous tick.
                        if (timeDelta) {
                            timeDelta
                        } else {
                            (frameTimestamp == lastFrameTimestamp.element)
                        }
                    }
                    callBackState
                } else if (sink.isScreenShare) {
                    !sink.firstFrameReceived
                } else {
                    false
                }
            if (mutedState != sink.mutedState) {
                sink.mutedState = mutedState
                RTCPCoreLoggerImpl.logger?.logD(
                    sink::class.simpleName,
                    "streamId=${sink.streamId}, localUserId=${sink.userId}, csrcUserId=${sink.serverUserId}, " +
                        "frameTimestamp=${frameTimestamp}, lastFrameTimestamp=${lastFrameTimestamp.element}, " +
                        "currentTime=${currentTime}, isScreenShare=${sink.isScreenShare}, " +
                        "firstFrameReceived=${sink.firstFrameReceived}, " +
                        "callback=${sink.onFrameReceivedState?.hashCode() ?: 0}",
                )
            }
            // Runs on every tick, not only on a change, so the callback keeps receiving the
            // current frame state.
            sink.onFrameReceivedState?.invoke(!mutedState)
            lastFrameTimestamp.element = frameTimestamp
            delay(1000L)
        }
    }
}
