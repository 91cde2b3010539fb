/*
 * Routes a view click to one of two static handlers on StcGenerateOtpFragment, chosen by the index
 * fixed at construction.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp;

import android.view.View;

// Click listener that forwards to the fragment handler selected by index.
public final class StcGenerateOtpClickListener implements View.OnClickListener {
    public final int index;
    public final StcGenerateOtpFragment fragment;

    public StcGenerateOtpClickListener(StcGenerateOtpFragment stcGenerateOtpFragment, int i) {
        this.fragment = stcGenerateOtpFragment;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        StcGenerateOtpFragment stcGenerateOtpFragment = this.fragment;
        // Index 0 runs onGenerateOtpClick; any other value, including negatives or 2, runs
        // onBackClick.
        if (i != 0) {
            StcGenerateOtpFragment.onBackClick(stcGenerateOtpFragment, view);
        } else {
            StcGenerateOtpFragment.onGenerateOtpClick(stcGenerateOtpFragment, view);
        }
    }
}
