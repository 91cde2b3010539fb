/*
 * Receives WebRTC frames for one stream, forwards each frame to up to two Android sinks and
 * reports the first frame to a callback. Assigning onFrameReceivedState registers an RTP header
 * callback on the receiver and starts one monitor job. That job is an ActivityTimeoutMonitor when
 * isCSRCEnabled is set and a MuteStateMonitor otherwise. stopMuteDetector cancels the job.
 */
package com.zoho.rtcp_core.rtcp

import app.rtcp.ActivityTimeoutMonitor
import app.rtcp.MuteStateMonitor
import app.rtcp.VideoSinkHolder
import com.zoho.rtcp_core.connection.RtpReceiver
import com.zoho.rtcp_core.logger.RTCPCoreLoggerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.webrtc.VideoFrame
import kotlin.jvm.internal.Ref

class VideoSink(
    val streamId: String,
    private val receiver: RtpReceiver?,
    val isScreenShare : Boolean

) : org.webrtc.VideoSink {


    private var timerJob: Job? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob())
    var isCSRCEnabled = false
    var userId = ""
    var androidTarget : org.webrtc.VideoSink? =null
    var androidSecondaryTarget : org.webrtc.VideoSink? =null
    var getCSRCUserId: (Long) -> String? = { null }
    var onFirstFrameReceived: (() -> Unit)? = null
        set(value) {
            field = value
            if (firstFrameReceived) {
                value?.invoke()
            }
        }

    var mutedState = false

    var serverUserId: String? = null

    var onFrameReceivedState: ((Boolean) -> Unit)? = null
        set(value) {
            setRtpHeaderCallback()
            if (isCSRCEnabled)
                startCSRC()
            else
                start()

            field = value
        }

    var frameTimestamp: Long = -2
    var serverTimestamp: Long = -1
    internal var firstFrameReceived = false
        private set

    private fun setRtpHeaderCallback() {
        this.receiver?.setRtpHeaderCallback(VideoSinkHolder(this))
    }

    fun updateVideoTrackState(isEnabled: Boolean) {
    }

    private fun start() {
        timerJob?.cancel()
        timerJob = scope.launch {
             MuteStateMonitor(this@VideoSink).monitor(this)
        }
    }

    private fun startCSRC() {
        timerJob?.cancel()
        // The timestamp is read here and passed in a mutable LongRef, so the monitor starts from
        // its value at launch.
        val lastFrameTimestamp = frameTimestamp
        timerJob = scope.launch {
             ActivityTimeoutMonitor(this@VideoSink, Ref.LongRef().apply { element = lastFrameTimestamp }).monitor(this)
        }
    }

    suspend fun getVideoSinkDetails() = VideoSinkDetails(streamId)

    /**
     * Frames are forwarded before any check, even null or empty ones; the empty check below only
     * logs.
     */
    override fun onFrame(frame: VideoFrame?) {
        androidTarget?.onFrame(frame)
        androidSecondaryTarget?.onFrame(frame)
        if (!firstFrameReceived) {
            onFirstFrameReceived?.invoke()
        }
        firstFrameReceived = true
        if (frame == null || frame.rotatedWidth < 1 || frame.rotatedHeight < 1)
            RTCPCoreLoggerImpl.logger?.logD(
                VideoSink::class.simpleName,"Empty frame streamId=$streamId, width=${frame?.rotatedWidth}, height=${frame?.rotatedHeight}, isScreenShare=$isScreenShare")
    }


    /**
     * Only the job is cancelled; the scope stays alive, so a later assignment to
     * onFrameReceivedState can start a new monitor.
     */
    fun stopMuteDetector() {
        timerJob?.cancel()
    }

}
