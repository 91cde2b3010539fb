/*
 * Drives a WebRTC video capturer that feeds a VideoSource. startCapture creates a
 * SurfaceTextureHelper on the shared EGL context, initializes a capturer with it and the source's
 * capturer observer, and then starts capture at the size and frame rate that subclasses supply.
 * The capturer comes from one of three paths: screen cast through createCapturer(), a supplied
 * capturer, or one created lazily. stopCapture stops the capturer through the same path. The
 * texture helper acts as the running flag, so stopCapture does nothing until startCapture has run.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.Size
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource

abstract class VideoCapturerSource(
    private val videoSource: VideoSource,
    private val isScreenCast: Boolean,
    protected val capturer: VideoCapturer?,
) {
    /**
     * Non-null only between startCapture and stopCapture; stopCapture checks it to see whether
     * capture is running.
     */
    private var textureHelper: SurfaceTextureHelper? = null
    /**
     * Calls createCapturer() at most once, on first use, for the camera path when no capturer was
     * supplied.
     */
    private val lazyCapturer = lazy { createCapturer() }
    private var frameRateLimiter: VideoFrameRateLimiter = VideoFrameRateLimiter { }

    fun startCapture() {
        if (isScreenCast) {
            textureHelper = SurfaceTextureHelper.create(
                "ScreenCapturerTextureHelper",
                WebRtc.rootEglBase.eglBaseContext
            )
            createCapturer().initialize(
                textureHelper,
                AppContextManager.applicationContext,
                videoSource.capturerObserver
            )
            getCaptureSize().apply {
                createCapturer().startCapture(width,height,getCaptureFps())
            }

        } else if (capturer != null) {
            textureHelper = SurfaceTextureHelper.create(
                "VideoCapturerTextureHelper",
                WebRtc.rootEglBase.eglBaseContext
            )
            capturer.initialize(
                textureHelper,
                AppContextManager.applicationContext,
                videoSource.capturerObserver
            )
            getCaptureSize().apply {
                capturer.startCapture(width, height, getCaptureFps())
            }
        } else {
            textureHelper = SurfaceTextureHelper.create(
                "VideoCapturerTextureHelper",
                WebRtc.rootEglBase.eglBaseContext
            )
            lazyCapturer.value.initialize(
                textureHelper,
                AppContextManager.applicationContext,
                videoSource.capturerObserver
            )
            getCaptureSize().apply {
                lazyCapturer.value.startCapture(width, height, getCaptureFps())
            }
        }
    }

    fun stopCapture() {
        synchronized(this) {
            // Returning on a null helper turns a second stop, or a stop before any start, into a
            // no-op.
            if(textureHelper == null)
                return

            if (isScreenCast) {
                createCapturer().stopCapture()
            } else if (capturer != null) {
                capturer.stopCapture()
            } else {
                lazyCapturer.value.stopCapture()
            }

            // The capturer is stopped before the helper it was initialized with is released.
            textureHelper?.stopListening()
            textureHelper?.dispose()
            textureHelper = null
        }
    }
    /** The capturer the camera path starts: the supplied one, else the one created for it. */
    protected val cameraCapturer: VideoCapturer get() = capturer ?: lazyCapturer.value

    /**
     * Returns null by default; subclasses can override it.
     */
    internal open fun isCapturerEnabled(): Boolean? = null
    protected abstract fun getCaptureSize(): Size
    protected abstract fun getCaptureFps(): Int
    protected abstract fun createCapturer(): VideoCapturer

    fun getFrameRateLimiter(): VideoFrameRateLimiter {
        return frameRateLimiter;
    }
}
