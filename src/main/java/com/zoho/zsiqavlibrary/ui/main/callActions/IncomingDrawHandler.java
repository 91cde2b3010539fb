/*
 * Draws with a fixed radius and shared state by forwarding each DrawScope to
 * drawDimmedOutsideCircle, and returns whatever that function returns.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

public final class IncomingDrawHandler implements Function1 {
    public final float radius;
    /**
     * Held as given and passed along with the radius on every draw call.
     */
    public final MutableState state;

    public IncomingDrawHandler(MutableState state, float radius) {
        this.radius = radius;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        return IncomingActionsKt.drawDimmedOutsideCircle(this.radius, this.state, (DrawScope) scope);
    }
}
