/*
 * Routes a view click to one of three static handlers on RepeatStcFragment, chosen by the index
 * fixed at construction.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token;

import android.view.View;

// Click listener that forwards to the fragment handler selected by index.
public final class RepeatStcClickListener implements View.OnClickListener {
    public final int index;
    public final RepeatStcFragment fragment;

    public RepeatStcClickListener(RepeatStcFragment repeatStcFragment, int i) {
        this.fragment = repeatStcFragment;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        RepeatStcFragment repeatStcFragment = this.fragment;
        // Index 0 continues and 1 goes back; every other value, such as 2 or -1, runs
        // onChangeMobileClicked.
        if (i == 0) {
            RepeatStcFragment.onContinueClicked(repeatStcFragment, view);
        } else if (i != 1) {
            RepeatStcFragment.onChangeMobileClicked(repeatStcFragment, view);
        } else {
            RepeatStcFragment.onBackClicked(repeatStcFragment, view);
        }
    }
}
