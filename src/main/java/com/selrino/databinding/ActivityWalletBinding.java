/*
 * Binds the activity_wallet layout: a RelativeLayout root with a pay button, a balance
 * RelativeLayout, three CustomTextViews and an included toolbar. bind finds each child by ID,
 * wraps the toolbar in a nested LayToolbarGreenBinding, and throws a NullPointerException naming
 * the first ID it cannot find. The inflate overloads create the view tree and call bind.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityWalletBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnPay;

    @NonNull
    public final RelativeLayout rlBalance;

    /**
     * Holds the nested binding; the toolbar's own widgets are reached through it.
     */
    @NonNull
    public final LayToolbarGreenBinding toolbar;

    @NonNull
    public final CustomTextView tvBalance;

    @NonNull
    public final CustomTextView tvCurrency;

    @NonNull
    public final CustomTextView tvWalletTitle;

    private ActivityWalletBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnPay,
            @NonNull RelativeLayout rlBalance, @NonNull LayToolbarGreenBinding toolbar,
            @NonNull CustomTextView tvBalance, @NonNull CustomTextView tvCurrency,
            @NonNull CustomTextView tvWalletTitle) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.rlBalance = rlBalance;
        this.toolbar = toolbar;
        this.tvBalance = tvBalance;
        this.tvCurrency = tvCurrency;
        this.tvWalletTitle = tvWalletTitle;
    }

    @NonNull
    public static ActivityWalletBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out so the first missing ID can be reported.
        int id;
        // Checks run in the order btn_pay, rl_balance, toolbar, tv_balance, tv_currency,
        // tv_wallet_title; if rl_balance and tv_currency are both missing, rl_balance is reported.
        missingId: {
            id = R.id.btn_pay;
            AppCompatButton btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.rl_balance;
            RelativeLayout rlBalance = ViewBindings.findChildViewById(rootView, id);
            if (rlBalance == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Kept as a plain View, since it is only handed to the nested binding below.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Bound before the three text views are checked, so it is built even when bind later
            // fails on one of them.
            LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

            id = R.id.tv_balance;
            // A view with this ID that is not a CustomTextView throws ClassCastException at this
            // assignment.
            CustomTextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_currency;
            CustomTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrency == null) {
                break missingId;
            }

            id = R.id.tv_wallet_title;
            CustomTextView tvWalletTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWalletTitle == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout only here, after every lookup has passed.
            return new ActivityWalletBinding((RelativeLayout) rootView, btnPay, rlBalance, binding_toolbar, tvBalance,
                    tvCurrency, tvWalletTitle);
        }
        // id holds the failed ID, which is reported by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent; the view is attached before bind checks
        // it.
        View root = inflater.inflate(R.layout.activity_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
