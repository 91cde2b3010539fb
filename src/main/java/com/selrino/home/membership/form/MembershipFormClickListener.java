/*
 * Turns a click into one of five MembershipFormActivity actions, picked by an integer code fixed
 * when the listener is built: 0 picks the registration photo, 1 another photo, 2 opens terms, 3
 * submits, and any other code opens city search.
 */
package com.selrino.home.membership.form;

import android.view.View;

public final class MembershipFormClickListener implements View.OnClickListener {
    public final int action;
    public final MembershipFormActivity activity;

    public MembershipFormClickListener(MembershipFormActivity membershipFormActivity, int action) {
        this.action = action;
        this.activity = membershipFormActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.chooseRegistrationPhoto();
                return;
            case 1:
                activity.chooseOtherPhoto();
                return;
            case 2:
                activity.openTerms();
                return;
            case 3:
                activity.submit();
                return;
            // Every code outside 0 to 3 falls here, so an unexpected code opens city search rather
            // than doing nothing.
            default:
                activity.openCitySearch();
                return;
        }
    }
}
