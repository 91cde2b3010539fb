package stubs.webrtc;

import android.content.Context;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;

/**
 * Stands in for the camera behind a capturer of the WebRTC stand-in's enumerator
 * (ShadowCamera2Enumerator): it opens, captures and switches between the back camera "0" and the
 * front camera "1" as the events handler hears, and delivers no frames.
 */
public class StandInCameraCapturer implements CameraVideoCapturer {
    private volatile String cameraName;
    private final CameraEventsHandler events;
    private volatile boolean capturing;

    StandInCameraCapturer(String cameraName, CameraEventsHandler events) {
        this.cameraName = cameraName;
        this.events = events;
    }

    /** The camera the capturer has open: "0" back, "1" front. */
    public String cameraName() {
        return cameraName;
    }

    public boolean isCapturing() {
        return capturing;
    }

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
        if (events != null) {
            events.onCameraOpening(cameraName);
            events.onFirstFrameAvailable();
        }
    }

    @Override
    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        if (events != null) events.onCameraClosed();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        switchCamera(handler, "1".equals(cameraName) ? "0" : "1");
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler, String name) {
        cameraName = name;
        if (handler != null) handler.onCameraSwitchDone("1".equals(name));
    }
}
