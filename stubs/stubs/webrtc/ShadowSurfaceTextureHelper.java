/*
 * Builds a helper with no thread or texture that never delivers frames.
 */
package stubs.webrtc;

import android.os.Handler;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import java.lang.reflect.Constructor;
import org.webrtc.EglBase;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSink;
import org.webrtc.YuvConverter;

/**
 * The texture a camera capturer draws into, for the WebRTC stand-in (see WebRtcStandIn): made
 * without the GL thread and texture that need the native engine; it delivers no frames.
 */
@Implements(value = SurfaceTextureHelper.class, isInAndroidSdk = false)
public class ShadowSurfaceTextureHelper {

    @Implementation
    protected void __constructor__(EglBase.Context sharedContext, Handler handler, boolean alignTimestamps,
            YuvConverter yuvConverter, SurfaceTextureHelper.FrameRefMonitor frameRefMonitor) {
    }

    /**
     * Ignores threadName; the library starts a thread by that name.
     */
    @Implementation
    protected static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        try {
            Constructor<SurfaceTextureHelper> constructor = SurfaceTextureHelper.class.getDeclaredConstructor(EglBase.Context.class,
                    Handler.class, boolean.class, YuvConverter.class, SurfaceTextureHelper.FrameRefMonitor.class);
            constructor.setAccessible(true);
            return constructor.newInstance(sharedContext, null, false, null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void startListening(VideoSink listener) {
    }

    @Implementation
    protected void stopListening() {
    }

    @Implementation
    protected void dispose() {
    }
}
