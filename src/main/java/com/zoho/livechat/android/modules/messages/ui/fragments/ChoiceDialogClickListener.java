/*
 * Dialog click listener that dismisses the dialog, whatever its code or the button pressed.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

public final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Stored and switched on, but both branches run the same dismiss.
     */
    public final int action;

    public ChoiceDialogClickListener(int actionCode) {
        this.action = actionCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
