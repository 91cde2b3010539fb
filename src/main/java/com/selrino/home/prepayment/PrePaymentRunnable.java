/*
 * Runs one of two deferred UI steps chosen by action: 0 re-enables the pay button of a prepayment
 * screen binding, and any other value dismisses a progress dialog.
 */
package com.selrino.home.prepayment;

import android.app.ProgressDialog;

import com.selrino.databinding.FragmentPrePaymentBinding;

public final class PrePaymentRunnable implements Runnable {
    public final int action;
    public final Object target;

    public PrePaymentRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must match the action, because a mismatched object fails here with
        // ClassCastException.
        switch (this.action) {
            case 0:
                ((FragmentPrePaymentBinding) this.target).btnPay.setEnabled(true);
                return;
            default:
                ((ProgressDialog) this.target).dismiss();
                return;
        }
    }
}
