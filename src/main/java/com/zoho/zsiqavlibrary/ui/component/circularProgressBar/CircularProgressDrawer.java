/*
 * Holds the colours, stroke width, radius and progress state of a circular progress indicator and,
 * when invoked with a DrawScope, passes all five plus the scope to
 * CircularProgressKt.drawCircularProgress and returns its result.
 */
package com.zoho.zsiqavlibrary.ui.component.circularProgressBar;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

/** Draw callback that renders the circular progress onto the given {@link DrawScope}. */
public final class CircularProgressDrawer implements Function1 {

    public final float strokeWidth;

    public final float radius;

    /**
     * A Compose colour packed into a long, as is trackColor.
     */
    public final long progressColor;

    public final long trackColor;

    public final State progress;

    public CircularProgressDrawer(long progressColor, long trackColor, float strokeWidth, float radius, State progress) {
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.progressColor = progressColor;
        this.trackColor = trackColor;
        this.progress = progress;
    }

    /**
     * The argument must be a DrawScope; any other object fails the cast with a ClassCastException
     * before drawing starts.
     */
    @Override
    public final Object invoke(Object obj) {
        return CircularProgressKt.drawCircularProgress(this.progressColor,
                this.trackColor, this.strokeWidth, this.radius, this.progress, (DrawScope) obj);
    }
}
