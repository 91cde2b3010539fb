package stubs.webrtc;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.CapturerObserver;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;

/**
 * The device's screen capture (MediaProjection) behind WebRTC's screen capturer, for the WebRTC
 * stand-in (see WebRtcStandIn): it captures at the format it is given and stops, and delivers no
 * frames. A test reads the capturer's state through capturing() and format().
 */
@Implements(value = ScreenCapturerAndroid.class, isInAndroidSdk = false)
public class ShadowScreenCapturerAndroid {
    private volatile boolean capturing;
    private volatile int[] format = new int[3];

    @Implementation
    protected void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
    }

    @Implementation
    protected void startCapture(int width, int height, int framerate) {
        format = new int[] {width, height, framerate};
        capturing = true;
    }

    @Implementation
    protected void stopCapture() {
        capturing = false;
    }

    @Implementation
    protected void changeCaptureFormat(int width, int height, int framerate) {
        format = new int[] {width, height, framerate};
    }

    @Implementation
    protected void dispose() {
        capturing = false;
    }

    public boolean capturing() {
        return capturing;
    }

    /** Width, height and frame rate the screen is captured at. */
    public int[] format() {
        return format.clone();
    }
}
