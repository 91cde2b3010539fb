/*
 * Function pairing a PrechatFormFragment with one extra argument: for kind 0 the argument is a
 * String and the invoke value a SpannableStringBuilder sent to onFormattedTextReady, and for any
 * other kind the argument is an Activity and the value a chat object sent to onActivityChatResult.
 * Whatever the handler returns is returned from invoke.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.zoho.livechat.android.models.SalesIQChat;

import kotlin.jvm.functions.Function1;

public final class PrechatFormInvoker implements Function1 {
    public final int kind;
    public final PrechatFormFragment fragment;
    public final Object argument;

    public PrechatFormInvoker(PrechatFormFragment prechatFormFragment, Object argument, int kind) {
        this.kind = kind;
        this.fragment = prechatFormFragment;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PrechatFormFragment prechatFormFragment = this.fragment;
        Object argument = this.argument;
        switch (kind) {
            case 0:
                return PrechatFormFragment.onFormattedTextReady(prechatFormFragment, (String) argument, (SpannableStringBuilder) value);
            default:
                return PrechatFormFragment.onActivityChatResult(prechatFormFragment, (Activity) argument, (SalesIQChat) value);
        }
    }
}
