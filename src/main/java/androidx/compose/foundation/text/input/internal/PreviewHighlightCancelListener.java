/*
 * Cancellation listener that clears a text field's preview highlight when its signal is cancelled,
 * choosing how to clear it by the type code given at construction alongside the target.
 */
package androidx.compose.foundation.text.input.internal;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.selection.TextFieldSelectionManager;

import kotlin.Unit;

public final class PreviewHighlightCancelListener implements CancellationSignal.OnCancelListener {
    public final int type;
    public final Object target;

    public PreviewHighlightCancelListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        // Code 0 expects a TextFieldSelectionManager; every other code casts the target to
        // TransformedTextFieldState, so a mismatched target throws ClassCastException here.
        switch (this.type) {
            case 0:
                // Clears the gesture's preview highlight of a legacy text field.
                TextFieldSelectionManager manager = (TextFieldSelectionManager) this.target;
                // A null manager makes the cancellation do nothing.
                if (manager != null) {
                    manager.clearPreviewHighlight$androidx_compose_foundation_foundation();
                }
                return;
            default:
                // Clears the preview highlight of a state-based text field, as a user edit.
                ((TransformedTextFieldState) this.target).editUntransformedTextAsUser(true, buffer -> {
                    // The lambda returns Unit because the edit callback is a Kotlin function that
                    // must return an object.
                    buffer.clearHighlight$androidx_compose_foundation_foundation();
                    return Unit.INSTANCE;
                });
                return;
        }
    }
}
