/*
 * Gives typed access to the requests layout: a tab strip, a toolbar with its title text, and a
 * ViewPager under a CoordinatorLayout root. inflate creates the tree from
 * R.layout.activity_requests and forwards its root to bind. bind checks four ids in a fixed order
 * and either builds the immutable binding or throws a NullPointerException naming the first
 * missing id. Nothing here links the TabLayout to the ViewPager.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityRequestsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TabLayout tabsRequestsHolder;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CustomTextView txtBaseTitle;

    @NonNull
    public final ViewPager viewpagerRequestPages;

    /**
     * Private, so instances come only from bind, which has already verified that none of these
     * views is null.
     */
    private ActivityRequestsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull TabLayout tabsRequestsHolder, @NonNull Toolbar toolbar,
            @NonNull CustomTextView txtBaseTitle, @NonNull ViewPager viewpagerRequestPages) {
        this.rootView = rootView;
        this.tabsRequestsHolder = tabsRequestsHolder;
        this.toolbar = toolbar;
        this.txtBaseTitle = txtBaseTitle;
        this.viewpagerRequestPages = viewpagerRequestPages;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRequestsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRequestsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching so the root gets parent-typed LayoutParams,
        // then adds it by hand; attachToParent true with a null parent throws NullPointerException
        // at addView.
        View root = inflater.inflate(R.layout.activity_requests, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRequestsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run in declaration order. With both tabs_requests_holder and
        // viewpager_request_pages missing, the exception names tabs_requests_holder.
        missingId: {
            id = R.id.tabs_requests_holder;
            TabLayout tabsRequestsHolder = ViewBindings.findChildViewById(rootView, id);
            if (tabsRequestsHolder == null) {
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

            id = R.id.viewpager_request_pages;
            ViewPager viewpagerRequestPages = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerRequestPages == null) {
                break missingId;
            }

            // The cast to CoordinatorLayout comes after all four lookups succeed, so a root of
            // another class throws ClassCastException rather than the missing-view exception.
            return new ActivityRequestsBinding((CoordinatorLayout) rootView, tabsRequestsHolder,
                    toolbar, txtBaseTitle, viewpagerRequestPages);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
