package stubs.webrtc;

import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraVideoCapturer;

/**
 * The device's cameras for the WebRTC stand-in (see WebRtcStandIn): a back camera "0" and a
 * front camera "1", each capturing 1280x720 at 15 to 30 frames a second, opened as
 * StandInCameraCapturer.
 */
@Implements(value = Camera2Enumerator.class, isInAndroidSdk = false)
public class ShadowCamera2Enumerator {

    @Implementation
    protected String[] getDeviceNames() {
        return new String[] {"0", "1"};
    }

    @Implementation
    protected boolean isFrontFacing(String deviceName) {
        return "1".equals(deviceName);
    }

    @Implementation
    protected boolean isBackFacing(String deviceName) {
        return "0".equals(deviceName);
    }

    @Implementation
    protected List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        return Collections.singletonList(new CameraEnumerationAndroid.CaptureFormat(1280, 720, 15000, 30000));
    }

    @Implementation
    protected CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new StandInCameraCapturer(deviceName, eventsHandler);
    }
}
