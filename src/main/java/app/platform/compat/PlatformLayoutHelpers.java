/*
 * Gathers static forwarders for line break configuration, boring-text measuring and layout, editor
 * bounds info, a typed intent extra and back-navigation callbacks. Text is meant to be measured
 * with measureBoringText first, and the metrics it returns are what createBoringLayout expects; a
 * null result means the text needs another kind of layout. The other helpers keep no state and
 * only pass their arguments to the platform call.
 */
package app.platform.compat;

import android.content.Intent;
import android.graphics.text.LineBreakConfig;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload;

/**
 * Static wrappers around newer platform text layout, input, intent and back navigation APIs.
 */
public abstract class PlatformLayoutHelpers {

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    /**
     * Passes true to use fallback line spacing and null so the platform allocates a new Metrics;
     * the result is null when the text is not boring, for example when it contains a line break.
     */
    public static BoringLayout.Metrics measureBoringText(
            CharSequence text,
            TextPaint paint,
            TextDirectionHeuristic textDirectionHeuristic
    ) {
        return BoringLayout.isBoring(text, paint, textDirectionHeuristic, true, null);
    }

    /**
     * boringLayoutMetrics should come from measureBoringText for the same text and paint, since
     * the layout takes its line sizes from those metrics rather than measuring again.
     */
    public static BoringLayout createBoringLayout(
            CharSequence text,
            TextPaint paint,
            int width,
            Layout.Alignment alignment,
            float spacingMultiplier,
            float spacingAddition,
            BoringLayout.Metrics boringLayoutMetrics,
            boolean includeFontPadding,
            TextUtils.TruncateAt ellipsize,
            int ellipsizedWidth,
            boolean fallbackLineSpacing
    ) {
        return new BoringLayout(
                text, paint, width,
                alignment, spacingMultiplier, spacingAddition,
                boringLayoutMetrics, includeFontPadding,
                ellipsize, ellipsizedWidth, fallbackLineSpacing
        );
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    /**
     * Uses the type-checked getParcelableExtra for the "payload" key, so a missing extra or a
     * value of another class yields null instead of a cast failure.
     */
    public static Object getLanlaNixNotificationPayload(Intent intent) {
        return intent.getParcelableExtra("payload", SalesIQNotificationPayload.class);
    }

    public static void applyLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig config) {
        builder.setLineBreakConfig(config);
    }

    /**
     * Overlay priority places this callback ahead of any registered at the default priority, so it
     * gets back events first until it is unregistered.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Registered at overlay priority.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
