/*
 * Binds the pre-chat form activity layout. inflate builds the view tree and passes it to bind,
 * which finds the fragment container, app bar and toolbar by ID and wraps them. The root
 * ConstraintLayout is stored twice, as rootView and as siqPreChatFormsMain, so both fields point
 * to one view. Any missing child makes bind throw NullPointerException naming that ID.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.zoho.livechat.android.R;

public final class ActivityPreChatFormBinding implements ViewBinding {
    @NonNull
    public final FragmentContainerView fragmentContainerView;

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppBarLayout siqPreChatAppBarLayout;
    /**
     * Same object as the root; it is not looked up as a child.
     */
    @NonNull
    public final ConstraintLayout siqPreChatFormsMain;
    @NonNull
    public final MaterialToolbar siqPreChatFormsToolbar;

    private ActivityPreChatFormBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FragmentContainerView fragmentContainerView, @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull MaterialToolbar materialToolbar) {
        this.rootView = constraintLayout;
        this.fragmentContainerView = fragmentContainerView;
        this.siqPreChatAppBarLayout = appBarLayout;
        this.siqPreChatFormsMain = constraintLayout2;
        this.siqPreChatFormsToolbar = materialToolbar;
    }

    @NonNull
    public static ActivityPreChatFormBinding bind(@NonNull View view) {
        // i tracks the ID being looked up, so the exception reports the first missing view.
        int i = R.id.fragment_container_view;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, i);
        if (fragmentContainerView != null) {
            i = R.id.siq_pre_chat_app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i);
            if (appBarLayout != null) {
                // The root is cast here, before the toolbar lookup, so a root that is not a
                // ConstraintLayout throws ClassCastException even when the toolbar is also
                // missing.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = R.id.siq_pre_chat_forms_toolbar;
                MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, i);
                if (materialToolbar != null) {
                    return new ActivityPreChatFormBinding(constraintLayout, fragmentContainerView, appBarLayout, constraintLayout, materialToolbar);
                }
            }
        }
        // Reached only when a lookup failed; the message carries that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityPreChatFormBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityPreChatFormBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so that bind sees the inflated root itself. The optional addView
        // below attaches it and needs a non-null parent.
        View viewInflate = layoutInflater.inflate(R.layout.activity_pre_chat_form, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
