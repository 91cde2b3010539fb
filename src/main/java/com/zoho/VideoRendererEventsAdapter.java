package com.zoho;

import com.zoho.rtcplatform.webrtc.VideoRendererListener;

import org.webrtc.RendererCommon;

/**
 * Adapts {@link VideoRendererListener} to WebRTC's {@link RendererCommon.RendererEvents}.
 *
 * Maps first frame and frame resolution change callbacks.
 */
public final class VideoRendererEventsAdapter implements RendererCommon.RendererEvents {

    /**
     * Holder for a listener of VideoRendererListener instance.
     */
    public final VideoRendererListener listener;

    public VideoRendererEventsAdapter(VideoRendererListener videoRendererListener) {
        this.listener = videoRendererListener;
    }

    /**
     * Updates when the first frame is rendered by invoking onFirstFrameReceived()
     */
    @Override
    public void onFirstFrameRendered() {
        // The field is read once and null-checked, so with a null listener both callbacks do
        // nothing.
        VideoRendererListener listener = this.listener;
        if(listener != null) {
            listener.onFirstFrameReceived();
        }
    }

    /**
     * Width, height and rotation are passed to the listener unchanged. Nothing happens when the
     * listener is null.
     */
    @Override
    public void onFrameResolutionChanged(int width, int height, int rotation) {
        VideoRendererListener listener = this.listener;
        if(listener != null) {
            listener.onFrameResolutionChanged(width, height, rotation);
        }
    }

}
