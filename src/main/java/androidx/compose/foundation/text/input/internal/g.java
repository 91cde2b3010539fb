package androidx.compose.foundation.text.input.internal;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.selection.TextFieldSelectionManager;

/**
 * The target's expected class depends on the code. Type 0 needs a TextFieldSelectionManager and
 * any other value a TransformedTextFieldState, otherwise onCancel throws ClassCastException.
 */
public final class g implements CancellationSignal.OnCancelListener {
    public final int a;
    public final Object b;

    public g(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        switch (this.a) {
            case 0:
                HandwritingGestureApi34.a((TextFieldSelectionManager) this.b);
                return;
            default:
                HandwritingGestureApi34.b((TransformedTextFieldState) this.b);
                return;
        }
    }
}
