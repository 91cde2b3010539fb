/*
 * Wraps view translation requests and responses, scroll capture targets and RenderNode effects in
 * static forwarders that keep no state. The two text translation helpers use the same
 * "android:text" key, so a value set on a request by one is read from the matching response by the
 * other.
 */
package app.platform.builders;

import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

/**
 * Static wrappers around view translation, scroll capture and render node APIs.
 */
public abstract class ViewTranslationHelpers {

    public static void noOp() {}

    public static ViewTranslationRequest.Builder newViewTranslationRequestBuilder(
            AutofillId autofillId, long supportedFormats) {
        return new ViewTranslationRequest.Builder(autofillId, supportedFormats);
    }

    /**
     * Stores the value under "android:text"; getTextTranslationValue reads the response under the
     * same key, so both keys must change together.
     */
    public static void setTextTranslationValue(
            ViewTranslationRequest.Builder builder, TranslationRequestValue requestValue) {
        builder.setValue("android:text", requestValue);
    }

    /**
     * The four arguments go to the ScrollCaptureTarget constructor unchanged and in the same
     * order.
     */
    public static android.view.ScrollCaptureTarget createScrollCaptureTarget(
            android.view.View contentView,
            android.graphics.Rect localVisibleRect,
            android.graphics.Point positionInWindow,
            android.view.ScrollCaptureCallback callback) {
        return new android.view.ScrollCaptureTarget(
                contentView, localVisibleRect, positionInWindow, callback);
    }

    /**
     * RenderNode.setRenderEffect replaces any effect already on the node, and passing null clears
     * it.
     */
    public static void applyRenderEffect(android.graphics.RenderNode renderNode,
            android.graphics.RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }

    public static TranslationResponseValue getTextTranslationValue(ViewTranslationResponse response) {
        return response.getValue("android:text");
    }
}
