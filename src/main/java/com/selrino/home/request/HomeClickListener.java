/*
 * Routes clicks from several home screen views to static HomeFragment handlers, with one listener
 * instance per view and action picking the handler.
 */
package com.selrino.home.request;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Actions 0 to 4 map to fixed handlers, and every other value, including negative ones,
        // falls to default and opens the wallet, so a new handler needs its own case placed before
        // default.
        switch (this.action) {
            case 0:
                HomeFragment.refreshCurrentLocation(this.fragment, view);
                return;
            case 1:
                HomeFragment.showVehiclesList(this.fragment, view);
                return;
            case 2:
                HomeFragment.onMenuClick(this.fragment, view);
                return;
            case 3:
                HomeFragment.openBetweenCityDetails(this.fragment, view);
                return;
            case 4:
                HomeFragment.showW3WBalloon(this.fragment, view);
                return;
            default:
                HomeFragment.openWallet(this.fragment, view);
                return;
        }
    }
}
