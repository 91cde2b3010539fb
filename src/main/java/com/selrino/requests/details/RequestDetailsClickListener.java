/*
 * Forwards a view click to one of the static handlers on RequestDetailsActivity, chosen by the
 * action index fixed at construction, and passes along the activity and the clicked view.
 */
package com.selrino.requests.details;

import android.view.View;

/**
 * Dispatches clicks to the matching handler of {@link RequestDetailsActivity} by action index.
 */
public final class RequestDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final RequestDetailsActivity activity;

    public RequestDetailsClickListener(RequestDetailsActivity requestDetailsActivity, int action) {
        this.action = action;
        this.activity = requestDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 4 go to the rate icon handlers and 5 goes to the receipt dialog cancel. Any
        // other value, negative ones included, falls through to the retry handler, so action 9
        // retries.
        switch (action) {
            case 0:
                RequestDetailsActivity.onRateIconChosen(activity, view);
                return;
            case 1:
                RequestDetailsActivity.onRateIconTapped(activity, view);
                return;
            case 2:
                RequestDetailsActivity.onRateIconPressed(activity, view);
                return;
            case 3:
                RequestDetailsActivity.onRateIconSelected(activity, view);
                return;
            case 4:
                RequestDetailsActivity.onRateIconClicked(activity, view);
                return;
            case 5:
                RequestDetailsActivity.onReceiptDialogCancel(activity, view);
                return;
            default:
                RequestDetailsActivity.onRequestDetailsRetry(activity, view);
                return;
        }
    }
}
