/*
 * Runnable that, when run, forwards its stored target to one of twenty-nine callbacks picked by
 * the type code a, casting the target to whatever that case expects. Cases 0 to 27 each name a
 * callback, and any other code falls to the default. Most cases hand the target to a static method
 * of a class tied to the target's type, so one runnable class can be posted as a task for many
 * unrelated owners. Nothing is returned and no state changes here; all effects come from the
 * chosen callback.
 */
package androidx.compose.material.ripple;

import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.room.InvalidationTracker;
import androidx.webkit.WebViewCompat;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.adjust.sdk.ActivityHandler;
import com.bugsnag.android.AnrPlugin;
import com.bugsnag.android.LaunchCrashTracker;
import com.bugsnag.android.internal.dag.DependencyModule;
import com.bugsnag.android.ndk.NativeBridge;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests;
import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FileLruCache;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.io.File;

import kotlinx.coroutines.Job;

public final class a_2 implements Runnable {
    /**
     * Type code selecting the case in run; fixed at construction.
     */
    public final int a;
    /**
     * Target passed to the selected callback; its runtime type must match that case's cast or run
     * throws ClassCastException.
     */
    public final Object b;

    /**
     * Argument order is target first, then type code, the reverse of the field order.
     */
    public a_2(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case returns right after its call, so exactly one callback runs per invocation.
        switch (this.a) {
            case 0:
                RippleHostView.a((RippleHostView) this.b);
                return;
            case 1:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.b);
                return;
            case 2:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.b);
                return;
            case 3:
                Carousel.a((Carousel) this.b);
                return;
            case 4:
                InvalidationTracker.a((InvalidationTracker) this.b);
                return;
            case 5:
                WebViewCompat.b((WebViewCompat.WebViewStartUpCallback) this.b);
                return;
            case 6:
                CoroutineWorker.a((CoroutineWorker) this.b);
                return;
            case 7:
                ConstraintTrackingWorker.b((ConstraintTrackingWorker) this.b);
                return;
            case 8:
                // Unlike case 7, this target is a Job rather than the worker itself, though the
                // callback lives on the same worker class.
                ConstraintTrackingWorker.a((Job) this.b);
                return;
            case 9:
                ActivityHandler.b((ActivityHandler) this.b);
                return;
            case 10:
                AnrPlugin.a((AnrPlugin) this.b);
                return;
            case 11:
                LaunchCrashTracker.a((LaunchCrashTracker) this.b);
                return;
            case 12:
                DependencyModule.a((DependencyModule) this.b);
                return;
            // The only case that calls an instance method on the target itself instead of passing
            // the target to a static method.
            case 13:
                ((NativeBridge) this.b).refreshSymbolTable();
                return;
            case 14:
                // Here the target is a FlushReason value, not a queue instance.
                AppEventQueue.b((FlushReason) this.b);
                return;
            case 15:
                AppEventsConversionsAPITransformerWebRequests.a((GraphRequest) this.b);
                return;
            case 16:
                CodelessMatcher.a((CodelessMatcher) this.b);
                return;
            case 17:
                ViewObserver.a((ViewObserver) this.b);
                return;
            case 18:
                CancellationTokenSource.a((CancellationTokenSource) this.b);
                return;
            case 19:
                // The target is a TaskCompletionSource, handed to a method reached through the
                // Task companion object.
                Task.Companion.f((TaskCompletionSource) this.b);
                return;
            case 20:
                FacebookWebFallbackDialog.d((FacebookWebFallbackDialog) this.b);
                return;
            case 21:
                FetchedAppGateKeepersManager.b((FetchedAppGateKeepersManager.Callback) this.b);
                return;
            case 22:
                FetchedAppSettingsManager.b((FetchedAppSettingsManager.FetchedAppSettingsCallback) this.b);
                return;
            case 23:
                // The target here is an array of files rather than a cache instance.
                FileLruCache.a((File[]) this.b);
                return;
            case 24:
                FileLruCache.b((FileLruCache) this.b);
                return;
            case 25:
                DeviceAuthDialog.f((DeviceAuthDialog) this.b);
                return;
            case 26:
                ToolTipPopup.a((ToolTipPopup) this.b);
                return;
            case 27:
                WorkInitializer.b((WorkInitializer) this.b);
                return;
            default:
                // Catches code 28 and any other value outside 0 to 27, so an unknown code still
                // runs this callback instead of failing.
                CarouselLayoutManager.j((CarouselLayoutManager) this.b);
                return;
        }
    }
}
