/*
 * Back stack listener for a fragment manager whose only own behaviour is in onBackStackChanged,
 * which forwards to the target named by kind. The target is stored as Object and cast on each
 * call, so a mismatched target fails with ClassCastException at that point. The other four
 * callbacks call the interface's default method in every branch, so kind has no effect on them.
 */
package com.zoho.livechat.android.modules.common.ui.activities;

import androidx.activity.BackEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function0;

/**
 * kind chooses the target of onBackStackChanged. 0 is a PreChatFormActivity, 1 is a
 * LanlaNixActivity, and any other value is a Function0 handed to
 * LanlaNixActivity.notifyBackStackChanged.
 */
public final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    public final int kind;
    public final Object target;

    public BackStackChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Cancelled back gestures go to the interface default whatever kind is.
     */
    @Override
    public final void onBackStackChangeCancelled() {
        switch (this.kind) {
            case 0:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCancelled();
                return;
            case 1:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCancelled();
                return;
            default:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCancelled();
                return;
        }
    }

    /**
     * Committed transactions likewise go to the default for every kind, with the fragment and pop
     * flag passed through unchanged.
     */
    @Override
    public final void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        switch (this.kind) {
            case 0:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, pop);
                return;
            case 1:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, pop);
                return;
            default:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, pop);
                return;
        }
    }

    /**
     * Predictive back progress events are passed to the default implementation as received.
     */
    @Override
    public final void onBackStackChangeProgressed(BackEventCompat backEventCompat) {
        switch (this.kind) {
            case 0:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeProgressed(backEventCompat);
                return;
            case 1:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeProgressed(backEventCompat);
                return;
            default:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeProgressed(backEventCompat);
                return;
        }
    }

    /**
     * Started transactions get the default too; only onBackStackChanged acts on kind.
     */
    @Override
    public final void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        switch (this.kind) {
            case 0:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, pop);
                return;
            case 1:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, pop);
                return;
            default:
                FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, pop);
                return;
        }
    }

    @Override
    public final void onBackStackChanged() {
        // Runs after each change to the back stack; the dispatch adds no work of its own, so any
        // reaction to the new stack lives in the static handlers it calls.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                PreChatFormActivity.handleBackStackChanged((PreChatFormActivity) target);
                return;
            case 1:
                LanlaNixActivity.handleBackStackChanged((LanlaNixActivity) target);
                return;
            default:
                LanlaNixActivity.notifyBackStackChanged((Function0) target);
                return;
        }
    }
}
