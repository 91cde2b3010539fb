/*
 * A TextureView video renderer that a VideoSink can use as its main target or its secondary
 * target. initRenderer sets scaling and runs EGL setup once, and only when it is given a context.
 * After that, calls skip setup until release() clears the flag. Each initRenderer call also
 * applies frame-rate reduction and the hardware scaler. setTarget and setBackground share one
 * videoSink field, so the last sink set is the one either method unlinks next.
 */
package com.zoho.rtcplatform.webrtc

import android.content.Context
import android.util.AttributeSet

import com.zoho.TextureViewRenderer
import com.zoho.VideoRendererEventsAdapter
import com.zoho.rtcp_core.rtcp.VideoSink

import org.webrtc.EglBase
import org.webrtc.RendererCommon

class RTCPVideoTextureView(context: Context, attrs: AttributeSet? = null) : TextureViewRenderer(context, attrs) {

    private var videoSink: VideoSink? = null
    var initiated: Boolean = false

    fun initRenderer(
        eglBaseContext: EglBase.Context?,
        rendererListener: VideoRendererListener? = null,
        scalingType: RendererCommon.ScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL,
    ) {
        // Initialisation runs once, with a context, until release(). Later calls skip init and fire
        // onFirstFrameReceived at once.
        if (!initiated) {
            // The flag turns true only when a context is given. A call with a null context still
            // applies the scaling type but leaves the flag false, so a later call that has a
            // context still runs setup.
            initiated = eglBaseContext != null
            setScalingType(scalingType)
            eglBaseContext?.let {
                init(it, VideoRendererEventsAdapter(rendererListener))
            }
        } else {
            // Already initialised: notify the listener straight away
            rendererListener?.onFirstFrameReceived()
        }
        // These two settings are applied on both paths, so they are set again even when setup is
        // skipped.
        setFpsReduction(30f)
        setEnableHardwareScaler(true)
    }

    override fun release() {
        // The flag is cleared before the parent release, so the next initRenderer runs full setup
        // again rather than only firing onFirstFrameReceived.
        initiated = false
        super.release()
    }

    fun setBackground(proxySink: VideoSink) {
        // This view is unlinked from the secondary slot of the previous sink first, so that sink
        // stops sending frames here. Only that slot is cleared, even if the previous sink was
        // attached through setTarget.
        videoSink?.androidSecondaryTarget = null
        this.videoSink = proxySink
        videoSink?.androidSecondaryTarget = this
    }

    fun setTarget(proxySink: VideoSink) {
        // The same swap as setBackground but for the main slot. Only androidTarget on the previous
        // sink is cleared.
        videoSink?.androidTarget = null
        this.videoSink = proxySink
        videoSink?.androidTarget = this
    }
}
