package com.zoho.zsiqavlibrary.ui.component.sample;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;

import com.zoho.zsiqavlibrary.ui.main.callActions.IncomingActionsKt;

import kotlin.jvm.functions.Function1;

/**
 * One Function1 shared by ten update callbacks. The id fixed at construction decides which update
 * runs and what type the argument must have.
 */
public final class TestCanvasValueHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int id;
    public final MutableState state;

    public TestCanvasValueHandler(MutableState state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int id = this.id;
        MutableState state = this.state;
        // Ids 0-7 take a Float and id 8 a Density. Every other id, not only 9, goes to the IntSize
        // branch, so a mismatched argument throws ClassCastException.
        switch (id) {
            case 0:
                return TestCanvasKt.updateX0(state, (Float) value);
            case 1:
                return TestCanvasKt.updateY0(state, (Float) value);
            case 2:
                return TestCanvasKt.updateX1(state, (Float) value);
            case 3:
                return TestCanvasKt.updateY1(state, (Float) value);
            case 4:
                return TestCanvasKt.updateX2(state, (Float) value);
            case 5:
                return TestCanvasKt.updateY2(state, (Float) value);
            case 6:
                return TestCanvasKt.updateX3(state, (Float) value);
            case 7:
                return TestCanvasKt.updateY3(state, (Float) value);
            case 8:
                return TestDraggableKt.scalableBoxIntOffset(state, (Density) value);
            default:
                return IncomingActionsKt.updateCenterOffset(state, (IntSize) value);
        }
    }
}
