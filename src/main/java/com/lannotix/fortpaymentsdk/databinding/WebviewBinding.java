package com.lannotix.fortpaymentsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotix.fortpaymentsdk.R;

/**
 * A view binding over the {@code webview.xml} layout.
 */
public final class WebviewBinding implements ViewBinding {

    /** Outermost {@link LinearLayout} of the layout. */
    @NonNull
    private final LinearLayout rootView;

    /** The sole widget exposed by this binding. */
    @NonNull
    public final WebView webView;

    /**
     * Reached only from bind, after the WebView is confirmed present.
     */
    private WebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates {@code webview} from {@code inflater} and binds the single field it defines. */
    @NonNull
    public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally appends it to {@code parent}, then binds it. */
    @NonNull
    public static WebviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. Attaching happens below.
        View view = inflater.inflate(R.layout.webview, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds an already inflated view; a missing required id throws an NPE. */
    @NonNull
    public static WebviewBinding bind(@NonNull View rootView) {
        int id = R.id.webView;
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        // The search covers views below rootView, so the WebView cannot itself be the root.
        if (webView == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
        return new WebviewBinding((LinearLayout) rootView, webView);
    }
}
