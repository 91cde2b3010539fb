/*
 * Click listener whose single stored object is cast per kind: 0 treats it as a campaign field view
 * holder, 1 as a consent field view holder, and any other value as the PrechatFormFragment itself,
 * each then handed the clicked view through its static handler. The object's type must match the
 * kind, or onClick throws ClassCastException.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments;

import android.view.View;

public final class PrechatFormClickListener implements View.OnClickListener {
    public final int kind;
    public final Object viewHolder;

    public PrechatFormClickListener(Object viewHolder, int kind) {
        this.kind = kind;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object viewHolder = this.viewHolder;
        switch (kind) {
            case 0:
                PrechatFormFragment.CampaignFieldViewHolder.onCampaignFieldClick((PrechatFormFragment.CampaignFieldViewHolder) viewHolder, view);
                return;
            case 1:
                PrechatFormFragment.ConsentFieldViewHolder.onConsentFieldClick((PrechatFormFragment.ConsentFieldViewHolder) viewHolder, view);
                return;
            default:
                PrechatFormFragment.onViewClick((PrechatFormFragment) viewHolder, view);
                return;
        }
    }
}
