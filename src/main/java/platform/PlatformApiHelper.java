/*
 * Static wrappers over Android platform APIs: building an AudioPlaybackCaptureConfiguration from a
 * MediaProjection and adding usages for it to match, setting a trace counter, binding a service
 * with an Executor, and enabling TLS session tickets on an SSLSocket. Each method makes one
 * framework call and returns its result, so that framework method's API-level requirement applies
 * to callers.
 */
package platform;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioAttributes;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;
import android.net.ssl.SSLSockets;
import android.os.Trace;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

public abstract class PlatformApiHelper {
    /**
     * The AudioAttributes usage decides which playback is
     * captured. The same builder is returned for chaining.
     */
    public static AudioPlaybackCaptureConfiguration.Builder addMediaUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
    }

    public static AudioPlaybackCaptureConfiguration.Builder createCaptureBuilder(MediaProjection mediaProjection) {
        return new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
    }

    public static void setRenderWindowCounter(long value) {
        // The value is recorded under the fixed counter name "RenderWindow"; each call replaces
        // the current value with this one.
        Trace.setCounter("RenderWindow", value);
    }

    /**
     * The argument order differs from the platform call: the connection comes third here but last
     * in Context.bindService(Intent, int, Executor, ServiceConnection). The returned boolean is
     * the platform's own.
     */
    public static boolean bindServiceCompat(Context context, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        return context.bindService(intent, flags, executor, serviceConnection);
    }

    public static AudioPlaybackCaptureConfiguration.Builder addUnknownUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static AudioPlaybackCaptureConfiguration.Builder addGameUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
    }
}
