/*
 * Binds the activity_vehicle_verification layout: a LinearLayout root with an activate button, an
 * image view, a SearchView, a caption text and an included toolbar. bind looks up each child by ID
 * and wraps the toolbar in a nested LayToolbarGreenBinding as soon as it is found. It throws a
 * NullPointerException naming the first absent ID. The inflate overloads build the tree and call
 * bind.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityVehicleVerificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnActivate;

    @NonNull
    public final AppCompatImageView icVinHelp;

    @NonNull
    public final SearchView svVin;

    /**
     * Holds the nested binding over the included toolbar's views.
     */
    @NonNull
    public final LayToolbarGreenBinding toolbar;

    @NonNull
    public final CustomTextView tvEnterVin;

    private ActivityVehicleVerificationBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnActivate,
            @NonNull AppCompatImageView icVinHelp, @NonNull SearchView svVin, @NonNull LayToolbarGreenBinding toolbar,
            @NonNull CustomTextView tvEnterVin) {
        this.rootView = rootView;
        this.btnActivate = btnActivate;
        this.icVinHelp = icVinHelp;
        this.svVin = svVin;
        this.toolbar = toolbar;
        this.tvEnterVin = tvEnterVin;
    }

    @NonNull
    public static ActivityVehicleVerificationBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out so the first missing ID can be reported.
        int id;
        // Checks run in the order btn_activate, ic_vin_help, sv_vin, toolbar, tv_enter_vin, and
        // the first absent ID is the one reported.
        missingId: {
            id = R.id.btn_activate;
            AppCompatButton btnActivate = ViewBindings.findChildViewById(rootView, id);
            if (btnActivate == null) {
                break missingId;
            }

            id = R.id.ic_vin_help;
            AppCompatImageView icVinHelp = ViewBindings.findChildViewById(rootView, id);
            if (icVinHelp == null) {
                break missingId;
            }

            id = R.id.sv_vin;
            SearchView svVin = ViewBindings.findChildViewById(rootView, id);
            if (svVin == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Kept as a plain View, because its type matters only to the nested binding built
            // next.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs before tv_enter_vin is looked up, so the toolbar binding is built even if bind
            // then throws because the caption is missing.
            LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

            id = R.id.tv_enter_vin;
            CustomTextView tvEnterVin = ViewBindings.findChildViewById(rootView, id);
            if (tvEnterVin == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups; a root that is not a LinearLayout
            // throws ClassCastException.
            return new ActivityVehicleVerificationBinding((LinearLayout) rootView, btnActivate, icVinHelp, svVin,
                    binding_toolbar, tvEnterVin);
        }
        // id holds the failed lookup; for example, it is R.id.tv_enter_vin if only the caption is
        // missing, even though the toolbar was already bound.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityVehicleVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVehicleVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, with parent used only for layout params; attachToParent
        // true needs a non-null parent, and the view is added before bind runs.
        View root = inflater.inflate(R.layout.activity_vehicle_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
