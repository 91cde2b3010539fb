/*
 * Routes a view click to one of two static handlers on StcPayFragment, chosen by the index fixed
 * at construction.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.pay;

import android.view.View;

// Click listener that forwards to the fragment handler selected by index.
public final class StcPayClickListener implements View.OnClickListener {
    public final int index;
    public final StcPayFragment fragment;

    public StcPayClickListener(StcPayFragment stcPayFragment, int i) {
        this.fragment = stcPayFragment;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        StcPayFragment stcPayFragment = this.fragment;
        // Index 0 runs onContinueClicked; every other value, negatives included, runs
        // onBackClicked.
        if (i != 0) {
            StcPayFragment.onBackClicked(stcPayFragment, view);
        } else {
            StcPayFragment.onContinueClicked(stcPayFragment, view);
        }
    }
}
