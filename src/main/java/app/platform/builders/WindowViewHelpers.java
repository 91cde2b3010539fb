/*
 * Wraps view shadow colors, window display cutout modes, Person and PrecomputedText.Params
 * builders and one StaticLayout.Builder setting in static forwarders. None of them keeps state, so
 * each call only affects the view, params or builder passed in or returned.
 */
package app.platform.builders;

/**
 * Static wrappers around view shadow, display cutout, person, precomputed text
 * and StaticLayout.Builder APIs.
 */
public abstract class WindowViewHelpers {

    /**
     * The color comes before the view here, the reverse of the view's own setter, and the same
     * holds for the spot shadow method below.
     */
    public static void setOutlineAmbientShadowColor(int color, android.view.View target) {
        target.setOutlineAmbientShadowColor(color);
    }

    public static void setOutlineSpotShadowColor(int color, android.view.View target) {
        target.setOutlineSpotShadowColor(color);
    }

    /**
     * This only writes the field; the window sees it once these params are applied to it, and
     * SHORT_EDGES lets content enter a cutout on the short edges only, whereas the ALWAYS mode
     * below allows any edge.
     */
    public static void setCutoutModeShortEdges(android.view.WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static void setCutoutModeAlways(android.view.WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public static android.app.Person.Builder newPersonBuilder() {
        return new android.app.Person.Builder();
    }

    public static android.text.PrecomputedText.Params.Builder newPrecomputedTextParamsBuilder(
            android.text.TextPaint paint) {
        return new android.text.PrecomputedText.Params.Builder(paint);
    }

    public static void applyUseLineSpacingFromFallbacks(
            android.text.StaticLayout.Builder b, boolean use) {
        b.setUseLineSpacingFromFallbacks(use);
    }

}
