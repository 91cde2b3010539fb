/*
 * Binds the activity_user_request layout: a RelativeLayout root with an app bar, a toolbar and a
 * title text, a RecyclerView for the list, and an empty-state RelativeLayout with an image. bind
 * looks up each required child by ID under the root and throws a NullPointerException naming the
 * first one it cannot find. Both inflate overloads build the tree and delegate to bind.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityUserRequestBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final AppCompatImageView imgListEmpty;

    @NonNull
    public final RelativeLayout layEmptyList;

    @NonNull
    public final RelativeLayout layRootView;

    @NonNull
    public final RecyclerView rcvRequests;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CustomTextView txtBaseTitle;

    /**
     * bind passes the same object as rootView and layRootView, so both fields refer to the root
     * layout.
     */
    private ActivityUserRequestBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull AppCompatImageView imgListEmpty, @NonNull RelativeLayout layEmptyList,
            @NonNull RelativeLayout layRootView, @NonNull RecyclerView rcvRequests, @NonNull Toolbar toolbar,
            @NonNull CustomTextView txtBaseTitle) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.imgListEmpty = imgListEmpty;
        this.layEmptyList = layEmptyList;
        this.layRootView = layRootView;
        this.rcvRequests = rcvRequests;
        this.toolbar = toolbar;
        this.txtBaseTitle = txtBaseTitle;
    }

    @NonNull
    public static ActivityUserRequestBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out so the first missing ID can be reported.
        int id;
        // Checks run in alphabetical field order; layRootView sits between layEmptyList and
        // rcvRequests but needs no lookup.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.img_list_empty;
            AppCompatImageView imgListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (imgListEmpty == null) {
                break missingId;
            }

            id = R.id.lay_empty_list;
            RelativeLayout layEmptyList = ViewBindings.findChildViewById(rootView, id);
            if (layEmptyList == null) {
                break missingId;
            }

            // layRootView is the root itself, cast here instead of looked up as a child; a root
            // that is not a RelativeLayout throws ClassCastException at this point, before the
            // remaining lookups run.
            RelativeLayout layRootView = (RelativeLayout) rootView;

            id = R.id.rcv_requests;
            RecyclerView rcvRequests = ViewBindings.findChildViewById(rootView, id);
            if (rcvRequests == null) {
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

            // The root is cast again here and is the same object as layRootView.
            return new ActivityUserRequestBinding((RelativeLayout) rootView, appbar, imgListEmpty, layEmptyList,
                    layRootView, rcvRequests, toolbar, txtBaseTitle);
        }
        // id holds the ID whose lookup failed; for example, if the RecyclerView is absent, the
        // message carries the full resource name of rcv_requests.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityUserRequestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only; when attachToParent is true it must be non-null, and
        // the view is added before bind checks its children.
        View root = inflater.inflate(R.layout.activity_user_request, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same object as layRootView.
        return rootView;
    }
}
