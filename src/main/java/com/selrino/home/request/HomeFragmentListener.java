/*
 * Adapts five callback interfaces, from the push subscription observer and the request preview and
 * container widgets, onto static HomeFragment methods, so one object can be registered for all of
 * them. It keeps no state beyond the fragment reference and forwards each argument unchanged.
 */
package com.selrino.home.request;

import com.selrino.base.widget.request.RequestContainerView;
import com.selrino.base.widget.request.RequestPreviewView;
import com.selrino.data.models.request.CreateRequest;
import com.selrino.data.models.request.GetEstimastionRequest;
import com.selrino.data.models.request.RequestQuote;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;

public final class HomeFragmentListener implements OSSubscriptionObserver, RequestPreviewView.OnCreateButtonClickListener, RequestContainerView.OnUpdateEstimationListener, RequestPreviewView.GetRequestPriceListener, RequestContainerView.OnBottomSheetClickListener {
    /**
     * Target of every forwarded call; it is held strongly, so this listener keeps the fragment
     * reachable for as long as it stays registered.
     */
    public final HomeFragment fragment;

    public HomeFragmentListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.selrino.base.widget.request.RequestPreviewView.GetRequestPriceListener
    public final void getRequestPrice(RequestQuote requestQuote) {
        HomeFragment.requestPrice(this.fragment, requestQuote);
    }

    @Override // com.selrino.base.widget.request.RequestContainerView.OnBottomSheetClickListener
    public final void onBottomSheetClicked() {
        HomeFragment.toggleBottomSheet(this.fragment);
    }

    /**
     * Create clicks go to the balance check first rather than straight to request creation.
     */
    @Override // com.selrino.base.widget.request.RequestPreviewView.OnCreateButtonClickListener
    public final void onCreateClicked(CreateRequest createRequest) {
        HomeFragment.checkUserBalanceForRequest(this.fragment, createRequest);
    }

    /**
     * Called by OneSignal when the push subscription state changes; the change object is passed
     * through as received.
     */
    @Override // com.onesignal.OSSubscriptionObserver
    public final void onOSSubscriptionChanged(OSSubscriptionStateChanges oSSubscriptionStateChanges) {
        HomeFragment.onSubscriptionChanged(this.fragment, oSSubscriptionStateChanges);
    }

    @Override // com.selrino.base.widget.request.RequestContainerView.OnUpdateEstimationListener
    public final void onUpdateEstimation(GetEstimastionRequest getEstimastionRequest) {
        HomeFragment.requestEstimation(this.fragment, getEstimastionRequest);
    }
}
