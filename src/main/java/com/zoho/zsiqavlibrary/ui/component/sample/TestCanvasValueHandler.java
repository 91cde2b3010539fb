/*
 * Routes a one-argument callback to one of ten state updates, chosen by the id fixed at
 * construction, and every update acts on one shared MutableState. Ids 0 to 7 treat the argument as
 * a Float and pass it to the X or Y update for points 0 to 3. Id 8 treats it as a Density and
 * returns the computed offset. Any other id takes an IntSize and updates the center offset.
 */
package com.zoho.zsiqavlibrary.ui.component.sample;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;

import com.zoho.zsiqavlibrary.ui.main.callActions.IncomingActionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TestCanvasValueHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int id;
    /**
     * Every branch receives this same reference; the handler only holds it and passes it on with
     * each call.
     */
    public final MutableState state;

    public TestCanvasValueHandler(MutableState state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int id = this.id;
        MutableState state = this.state;
        // The ids run in X-then-Y pairs per point: id 2 with 40f calls updateX1, and id 3 with 40f
        // calls updateY1. A boxed value of the wrong type throws ClassCastException at the cast.
        switch (id) {
            case 0:
                TestCanvasKt.updateX0(state, (Float) value);
                break;
            case 1:
                TestCanvasKt.updateY0(state, (Float) value);
                break;
            case 2:
                TestCanvasKt.updateX1(state, (Float) value);
                break;
            case 3:
                TestCanvasKt.updateY1(state, (Float) value);
                break;
            case 4:
                TestCanvasKt.updateX2(state, (Float) value);
                break;
            case 5:
                TestCanvasKt.updateY2(state, (Float) value);
                break;
            case 6:
                TestCanvasKt.updateX3(state, (Float) value);
                break;
            case 7:
                TestCanvasKt.updateY3(state, (Float) value);
                break;
            case 8:
                // Only this branch returns its callee's result; every other branch returns
                // Unit.INSTANCE.
                return TestDraggableKt.scalableBoxIntOffset(state, (Density) value);
            default:
                IncomingActionsKt.updateCenterOffset(state, (IntSize) value);
                break;
        }
        return Unit.INSTANCE;
    }
}
