package com.lannotix.fortpaymentsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotix.fortpaymentsdk.R;

/**
 * A view binding over the {@code stc_pay_activity.xml} layout.
 */
public final class StcPayActivityBinding implements ViewBinding {

    /** Outermost {@link ConstraintLayout} of the layout. */
    @NonNull
    private final ConstraintLayout rootView;

    /** The {@code nav_host_fragment_content} container. */
    @NonNull
    public final FragmentContainerView navHostFragmentContent;

    /**
     * Reached only from bind, after the host view is confirmed present.
     */
    private StcPayActivityBinding(
            @NonNull ConstraintLayout rootView, @NonNull FragmentContainerView navHostFragmentContent) {
        this.rootView = rootView;
        this.navHostFragmentContent = navHostFragmentContent;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates {@code stc_pay_activity} from {@code inflater} and binds the single host view. */
    @NonNull
    public static StcPayActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally appends it to {@code parent}, then binds it. */
    @NonNull
    public static StcPayActivityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params for the root.
        // Attaching is done separately.
        View view = inflater.inflate(R.layout.stc_pay_activity, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the single host view; a missing id throws an NPE. */
    @NonNull
    public static StcPayActivityBinding bind(@NonNull View rootView) {
        int id = R.id.nav_host_fragment_content;
        // The search covers views below rootView, not rootView itself.
        FragmentContainerView navHostFragmentContent = ViewBindings.findChildViewById(rootView, id);
        if (navHostFragmentContent == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
        return new StcPayActivityBinding((ConstraintLayout) rootView, navHostFragmentContent);
    }
}
