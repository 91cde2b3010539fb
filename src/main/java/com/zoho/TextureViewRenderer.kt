package com.zoho

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * A TextureView that draws the video frames it is given (as a WebRTC VideoSink) with an
 * EglRenderer on its surface texture, which SurfaceTextureHandler hands to the renderer as it comes
 * and goes. The view measures itself to the frames' aspect by its scaling type, and tells the
 * renderer events of the first frame and of each new frame size.
 */
open class TextureViewRenderer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs), VideoSink {

    val eglRenderer = EglRenderer(javaClass.simpleName)
    private val videoLayoutMeasure = RendererCommon.VideoLayoutMeasure()
    private var rendererEvents: RendererCommon.RendererEvents? = null
    private var enableHardwareScaler = false
    private var firstFrameRendered = false
    private var rotatedFrameWidth = 0
    private var rotatedFrameHeight = 0
    private var frameRotation = 0

    init {
        surfaceTextureListener = SurfaceTextureHandler(this)
    }

    fun init(sharedContext: EglBase.Context, rendererEvents: RendererCommon.RendererEvents?) {
        this.rendererEvents = rendererEvents
        firstFrameRendered = false
        rotatedFrameWidth = 0
        rotatedFrameHeight = 0
        frameRotation = 0
        eglRenderer.init(sharedContext, EglBase.CONFIG_PLAIN, GlRectDrawer())
    }

    open fun release() {
        eglRenderer.release()
    }

    fun setScalingType(scalingType: RendererCommon.ScalingType) {
        videoLayoutMeasure.setScalingType(scalingType)
        requestLayout()
    }

    fun setFpsReduction(fps: Float) {
        eglRenderer.setFpsReduction(fps)
    }

    /** With the scaler on, the surface texture's buffer takes the frames' size. */
    fun setEnableHardwareScaler(enabled: Boolean) {
        enableHardwareScaler = enabled
    }

    override fun onFrame(frame: VideoFrame) {
        if (!firstFrameRendered) {
            firstFrameRendered = true
            rendererEvents?.onFirstFrameRendered()
        }
        if (frame.rotatedWidth != rotatedFrameWidth || frame.rotatedHeight != rotatedFrameHeight || frame.rotation != frameRotation) {
            rotatedFrameWidth = frame.rotatedWidth
            rotatedFrameHeight = frame.rotatedHeight
            frameRotation = frame.rotation
            rendererEvents?.onFrameResolutionChanged(frame.buffer.width, frame.buffer.height, frame.rotation)
            post {
                if (enableHardwareScaler) surfaceTexture?.setDefaultBufferSize(rotatedFrameWidth, rotatedFrameHeight)
                requestLayout()
            }
        }
        eglRenderer.onFrame(frame)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val size = videoLayoutMeasure.measure(widthSpec, heightSpec, rotatedFrameWidth, rotatedFrameHeight)
        setMeasuredDimension(size.x, size.y)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (right > left && bottom > top) eglRenderer.setLayoutAspectRatio((right - left) / (bottom - top).toFloat())
    }
}
