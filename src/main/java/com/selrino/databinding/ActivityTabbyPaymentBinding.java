/*
 * Binds a payment screen made of an included toolbar layout and a WebView under a ConstraintLayout
 * root. inflate builds the layout and passes its root to bind. bind finds the included toolbar,
 * wraps it in its own LayToolbarGreenBinding, then finds the WebView, throwing a
 * NullPointerException naming the first missing id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class ActivityTabbyPaymentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a Toolbar widget but the binding of the included layout whose root has id toolbar; that
     * layout's child views are reached through this object.
     */
    @NonNull
    public final LayToolbarGreenBinding toolbar;

    @NonNull
    public final WebView webview;

    private ActivityTabbyPaymentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayToolbarGreenBinding toolbar, @NonNull WebView webview) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webview = webview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTabbyPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTabbyPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned root is the inflated view itself; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_tabby_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTabbyPaymentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.toolbar;
            // Fetched as a plain View because it is the root of an included layout, then bound
            // right away.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // This nested bind runs before the webview lookup, so any exception it throws leaves
            // this method before the webview is checked.
            LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The cast happens only after both lookups pass; a root that is not a ConstraintLayout
            // throws ClassCastException.
            return new ActivityTabbyPaymentBinding((ConstraintLayout) rootView,
                    binding_toolbar, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
