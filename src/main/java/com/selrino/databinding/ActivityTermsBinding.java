/*
 * Binds a toolbar, its title text and a WebView under a LinearLayout root for the terms layout.
 * inflate builds R.layout.activity_terms and passes the root to bind. bind looks up three ids in
 * order and throws a NullPointerException naming the first missing one. Otherwise it returns an
 * immutable binding whose fields are all non-null.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityTermsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CustomTextView txtBaseTitle;

    @NonNull
    public final WebView webview;

    private ActivityTermsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull CustomTextView txtBaseTitle, @NonNull WebView webview) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.txtBaseTitle = txtBaseTitle;
        this.webview = webview;
    }

    /**
     * Typed as LinearLayout, unlike the CoordinatorLayout and ConstraintLayout roots of the other
     * bindings here, because the root type follows each layout's top element.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching gives the root parent-typed LayoutParams; the manual
        // addView below needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTermsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // The order toolbar, txt_base_title, webview decides the reported id. With only the title
        // and webview missing, the message names txt_base_title.
        missingId: {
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

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // Reached only when all three views exist; the cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new ActivityTermsBinding((LinearLayout) rootView, toolbar, txtBaseTitle,
                    webview);
        }
        // Resolving the name through the root's Resources turns the numeric id into readable text
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
