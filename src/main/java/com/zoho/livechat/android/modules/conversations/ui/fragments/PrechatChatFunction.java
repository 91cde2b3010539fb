/*
 * Function that receives a chat object and passes it, with the fragment and activity fixed at
 * construction, to PrechatFormFragment.onChatReceived when kind is 0 or to onChatUpdated
 * otherwise, returning that handler's result. The value is cast before the switch, so a non-null
 * value of any other type throws ClassCastException whatever the kind.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments;

import androidx.fragment.app.FragmentActivity;

import com.zoho.livechat.android.models.SalesIQChat;

import kotlin.jvm.functions.Function1;

public final class PrechatChatFunction implements Function1 {
    public final int kind;
    public final FragmentActivity activity;
    public final PrechatFormFragment fragment;

    public PrechatChatFunction(PrechatFormFragment prechatFormFragment, FragmentActivity fragmentActivity, int kind) {
        this.kind = kind;
        this.fragment = prechatFormFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PrechatFormFragment prechatFormFragment = this.fragment;
        FragmentActivity fragmentActivity = this.activity;
        SalesIQChat lanlaNixChat = (SalesIQChat) value;
        switch (kind) {
            case 0:
                return PrechatFormFragment.onChatReceived(prechatFormFragment, fragmentActivity, lanlaNixChat);
            default:
                return PrechatFormFragment.onChatUpdated(prechatFormFragment, fragmentActivity, lanlaNixChat);
        }
    }
}
