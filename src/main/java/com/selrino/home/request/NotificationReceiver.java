/*
 * Handles KEY_REQUEST_UPDATE broadcasts while the home fragment is attached. It reads the updated
 * request status from the KEY_REQUEST_CANCELED extra, turns it into display text and shows it in
 * an OK-only alert. Tapping OK, through NotificationDialogListener, reloads the current request.
 */
package com.selrino.home.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrino.R;
import com.selrino.base.AlertFragment;
import com.selrino.utility.RequestUtility;

class NotificationReceiver extends BroadcastReceiver {

    /**
     * Package-visible so NotificationDialogListener can reach the fragment's presenter.
     */
    final HomeFragment homeFragment;

    NotificationReceiver(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts are skipped when the fragment is detached or the intent carries no extras.
        if (homeFragment.getActivity() != null && intent != null && intent.getExtras() != null) {
            String requestUpdatedStatus = intent.getExtras().getString("KEY_REQUEST_CANCELED");

            /***
             * without an updated request status there is nothing to show in the alert dialog
             */
            if (TextUtils.isEmpty(requestUpdatedStatus))
                return;

            // The status value is mapped to readable text using the activity's base context.
            String message = RequestUtility.getDisplayRequestStatus(homeFragment.getActivity().getBaseContext(), requestUpdatedStatus);

            AlertFragment alertFragment = AlertFragment.newInstance("",
                    message,
                    false, false,
                    homeFragment.getString(R.string.ok),
                    "",
                    new NotificationDialogListener(this));
            // Shown through the activity's fragment manager, which is why the attachment check
            // above is needed.
            alertFragment.show(homeFragment.getActivity().getSupportFragmentManager(), "AlertFragment");
        }
    }
}
