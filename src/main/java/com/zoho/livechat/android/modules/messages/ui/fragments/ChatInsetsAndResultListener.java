/*
 * Lets one object act as both the window-insets listener and the fragment-result listener for a
 * ChatFragment, forwarding each callback to the fragment. Insets go to applyWindowInsets, and
 * whatever that returns goes back to the framework. Fragment results go to onInlineFormResult with
 * their request key and bundle.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentResultListener;

public final class ChatInsetsAndResultListener implements OnApplyWindowInsetsListener, FragmentResultListener {
    public final ChatFragment fragment;

    public ChatInsetsAndResultListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return this.fragment.applyWindowInsets(view, windowInsetsCompat);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        this.fragment.onInlineFormResult(this.fragment, requestKey, bundle);
    }
}
