/*
 * A no-argument action on the captured ZSIQFloatingWindow: kind 0 calls onWindowClick, and every
 * other kind, negatives included, calls onWindowClose.
 */
package com.zoho.zsiqavlibrary.ui.component.pip;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FloatingWindowActionRouter implements Function0 {

    public final int kind;

    public final ZSIQFloatingWindow window;

    public FloatingWindowActionRouter(ZSIQFloatingWindow floatingWindow, int kind) {
        this.kind = kind;
        this.window = floatingWindow;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.window.onWindowClick();
                break;
            default:
                this.window.onWindowClose();
                break;
        }
        return Unit.INSTANCE;
    }
}
