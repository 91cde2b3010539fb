/*
 * Wraps StaticLayout.Builder setters, Notification.Action.Builder construction, resource Icon
 * loading and MediaDescription's media URI in static one-line forwarders. The methods keep no
 * state and only pass their arguments on, so results, exceptions and required API levels are those
 * of the wrapped platform call. The StaticLayout setters change the builder passed in and return
 * nothing, so a caller configures one builder through several of them and then builds the layout
 * itself.
 */
package app.platform.builders;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextUtils;

/**
 * Static wrappers around StaticLayout.Builder, notification action, icon and
 * media description APIs.
 */
public abstract class LayoutBuilderHelpers {

    public static void applyAlignment(StaticLayout.Builder b, Layout.Alignment alignment) {
        b.setAlignment(alignment);
    }

    public static void applyTextDirection(StaticLayout.Builder b, TextDirectionHeuristic heuristic) {
        b.setTextDirection(heuristic);
    }

    public static void applyEllipsize(StaticLayout.Builder b, TextUtils.TruncateAt ellipsize) {
        b.setEllipsize(ellipsize);
    }

    public static void applyMaxLines(StaticLayout.Builder b, int maxLines) {
        b.setMaxLines(maxLines);
    }

    /**
     * The width given here is the one ellipsizing measures against, separate from the layout width
     * the builder was created with.
     */
    public static void applyEllipsizedWidth(StaticLayout.Builder b, int ellipsizedWidth) {
        b.setEllipsizedWidth(ellipsizedWidth);
    }

    public static void applyHyphenationFrequency(StaticLayout.Builder b, int frequency) {
        b.setHyphenationFrequency(frequency);
    }

    /**
     * The additive spacing comes first and the multiplier second, matching setLineSpacing; with
     * add 2f and mult 1.2f each line's height is scaled by 1.2 and then two pixels are added.
     */
    public static void applyLineSpacing(StaticLayout.Builder b, float add, float mult) {
        b.setLineSpacing(add, mult);
    }

    public static void applyIndents(StaticLayout.Builder b, int[] leading, int[] trailing) {
        b.setIndents(leading, trailing);
    }

    public static void applyIncludePad(StaticLayout.Builder b, boolean includePad) {
        b.setIncludePad(includePad);
    }

    public static android.app.Notification.Action.Builder newNotificationActionBuilder(
            android.graphics.drawable.Icon icon,
            CharSequence title,
            android.app.PendingIntent intent) {
        return new android.app.Notification.Action.Builder(icon, title, intent);
    }

    /**
     * Takes the resource id before the context, the reverse of Icon.createWithResource, and swaps
     * them back when forwarding.
     */
    public static android.graphics.drawable.Icon createIconWithResource(int resId, Context context) {
        return android.graphics.drawable.Icon.createWithResource(context, resId);
    }

    public static void applyMediaUri(android.media.MediaDescription.Builder b, android.net.Uri uri) {
        b.setMediaUri(uri);
    }
}
