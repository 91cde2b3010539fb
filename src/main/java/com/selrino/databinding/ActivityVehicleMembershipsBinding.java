/*
 * Binds the activity_vehicle_memberships layout: a RelativeLayout root with a pay button, a
 * RecyclerView list, an empty-list LinearLayout and an included toolbar. bind resolves each child
 * by ID and wraps the toolbar view in its own LayToolbarGreenBinding, so callers reach the
 * toolbar's widgets through that nested binding. The first missing ID ends binding with a
 * NullPointerException that names it.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class ActivityVehicleMembershipsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnPayMembership;

    @NonNull
    public final LinearLayout llEmptyList;

    @NonNull
    public final RelativeLayout refreshLayout;

    @NonNull
    public final RecyclerView rvVehicleMembership;

    /**
     * Holds the nested binding for the included toolbar layout, not the raw view.
     */
    @NonNull
    public final LayToolbarGreenBinding toolbar;

    private ActivityVehicleMembershipsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnPayMembership, @NonNull LinearLayout llEmptyList,
            @NonNull RelativeLayout refreshLayout, @NonNull RecyclerView rvVehicleMembership,
            @NonNull LayToolbarGreenBinding toolbar) {
        this.rootView = rootView;
        this.btnPayMembership = btnPayMembership;
        this.llEmptyList = llEmptyList;
        this.refreshLayout = refreshLayout;
        this.rvVehicleMembership = rvVehicleMembership;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityVehicleMembershipsBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out so the first missing ID can be reported.
        int id;
        // Checks run in the order btn_pay_membership, ll_empty_list, rv_vehicle_membership,
        // toolbar, and the first one that fails is reported.
        missingId: {
            id = R.id.btn_pay_membership;
            AppCompatButton btnPayMembership = ViewBindings.findChildViewById(rootView, id);
            if (btnPayMembership == null) {
                break missingId;
            }

            id = R.id.ll_empty_list;
            LinearLayout llEmptyList = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyList == null) {
                break missingId;
            }

            // refreshLayout is the root itself, cast here rather than looked up; a root that is
            // not a RelativeLayout throws ClassCastException at this point.
            RelativeLayout refreshLayout = (RelativeLayout) rootView;

            id = R.id.rv_vehicle_membership;
            RecyclerView rvVehicleMembership = ViewBindings.findChildViewById(rootView, id);
            if (rvVehicleMembership == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Kept as a plain View, because only the nested binding needs its concrete type.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar's inner views are checked by LayToolbarGreenBinding.bind, not by the
            // lookups above.
            LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

            // refreshLayout and the first argument are the same root object.
            return new ActivityVehicleMembershipsBinding((RelativeLayout) rootView, btnPayMembership, llEmptyList,
                    refreshLayout, rvVehicleMembership, binding_toolbar);
        }
        // id names the failed lookup; for example, it is ll_empty_list if only the empty-list
        // container is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityVehicleMembershipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVehicleMembershipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null; the view is added before bind
        // checks it.
        View root = inflater.inflate(R.layout.activity_vehicle_memberships, parent, false);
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
