package com.selrino.home.membership.form;

import android.view.View;

/**
 * One listener type serves several form controls. Action 0 handles the registration photo, 1 the
 * other photo, 2 the terms and 3 submit. Any other value opens the city search.
 */
public final class MembershipFormClickListener implements View.OnClickListener {
    public final int action;
    public final MembershipFormActivity activity;

    public MembershipFormClickListener(MembershipFormActivity membershipFormActivity, int action) {
        this.action = action;
        this.activity = membershipFormActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MembershipFormActivity membershipFormActivity = this.activity;
        switch (action) {
            case 0:
                membershipFormActivity.chooseRegistrationPhoto();
                return;
            case 1:
                membershipFormActivity.chooseOtherPhoto();
                return;
            case 2:
                membershipFormActivity.openTerms();
                return;
            case 3:
                membershipFormActivity.submit();
                return;
            default:
                membershipFormActivity.openCitySearch();
                return;
        }
    }
}
