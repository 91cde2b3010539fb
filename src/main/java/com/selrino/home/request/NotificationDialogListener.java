/*
 * Listener for the request-update alert. OK asks the fragment's presenter to reload the current
 * request, skipped when there is none; the other button does nothing.
 */
package com.selrino.home.request;

import com.selrino.base.AlertFragment;

class NotificationDialogListener implements AlertFragment.DialogListener {

    private final NotificationReceiver receiver;

    NotificationDialogListener(NotificationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onNegativeClickListener() {
    }

    @Override
    public void onPositiveClickListener() {
        // getPresenter is read twice; the null check guards the first read.
        if (HomeFragment.getPresenter(receiver.homeFragment) != null) {
            HomeFragment.getPresenter(receiver.homeFragment).getCurrentRequest();
        }

    }
}
