/*
 * Binds the activity_waiting_provider layout: a CoordinatorLayout root with an app bar, a toolbar,
 * a cancel button, a RelativeLayout container, a LinearTimerView and three CustomTextViews. bind
 * resolves all eight children by ID and stops at the first missing one with a NullPointerException
 * that names it. Otherwise it stores them in final fields. Both inflate overloads end in bind.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.selrino.CustomTextView;
import com.selrino.R;
import com.selrino.base.widget.progressview.linprogress.LinearTimerView;

public final class ActivityWaitingProviderBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final AppCompatButton btnWatingCancel;

    @NonNull
    public final LinearTimerView linearTimer;

    @NonNull
    public final RelativeLayout relWaitingTimerContainer;

    @NonNull
    public final CustomTextView text1;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CustomTextView txtBaseTitle;

    @NonNull
    public final CustomTextView txtWaitingTimerMsg;

    /**
     * Private; only bind constructs it, after every lookup has passed.
     */
    private ActivityWaitingProviderBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull AppCompatButton btnWatingCancel, @NonNull LinearTimerView linearTimer,
            @NonNull RelativeLayout relWaitingTimerContainer, @NonNull CustomTextView text1, @NonNull Toolbar toolbar,
            @NonNull CustomTextView txtBaseTitle, @NonNull CustomTextView txtWaitingTimerMsg) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.btnWatingCancel = btnWatingCancel;
        this.linearTimer = linearTimer;
        this.relWaitingTimerContainer = relWaitingTimerContainer;
        this.text1 = text1;
        this.toolbar = toolbar;
        this.txtBaseTitle = txtBaseTitle;
        this.txtWaitingTimerMsg = txtWaitingTimerMsg;
    }

    @NonNull
    public static ActivityWaitingProviderBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out so the first missing ID can be reported.
        int id;
        // Lookups follow field-name order: appbar, btn_wating_cancel, linear_timer,
        // rel_waiting_timer_container, text_1, toolbar, txt_base_title, txt_waiting_timer_msg.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.btn_wating_cancel;
            AppCompatButton btnWatingCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnWatingCancel == null) {
                break missingId;
            }

            id = R.id.linear_timer;
            // Because the result is assigned to a LinearTimerView, a view with this ID but another
            // type fails here with ClassCastException, not with the missing-ID error.
            LinearTimerView linearTimer = ViewBindings.findChildViewById(rootView, id);
            if (linearTimer == null) {
                break missingId;
            }

            id = R.id.rel_waiting_timer_container;
            RelativeLayout relWaitingTimerContainer = ViewBindings.findChildViewById(rootView, id);
            if (relWaitingTimerContainer == null) {
                break missingId;
            }

            id = R.id.text_1;
            // The field is named text1, but the resource ID is text_1.
            CustomTextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txt_base_title;
            CustomTextView txtBaseTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtBaseTitle == null) {
                break missingId;
            }

            id = R.id.txt_waiting_timer_msg;
            CustomTextView txtWaitingTimerMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtWaitingTimerMsg == null) {
                break missingId;
            }

            // Reached only when all eight views exist; the root cast throws ClassCastException if
            // the layout root is not a CoordinatorLayout.
            return new ActivityWaitingProviderBinding((CoordinatorLayout) rootView, appbar, btnWatingCancel,
                    linearTimer, relWaitingTimerContainer, text1, toolbar, txtBaseTitle, txtWaitingTimerMsg);
        }
        // id is the ID that failed; for example, if only the timer message is missing, the message
        // ends with the full resource name of txt_waiting_timer_msg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityWaitingProviderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes yield no layout params, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWaitingProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build layout params during inflation; with attachToParent true it
        // must be non-null, and addView runs before bind checks the tree.
        View root = inflater.inflate(R.layout.activity_waiting_provider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the root that bind received, already cast to CoordinatorLayout.
        return rootView;
    }
}
