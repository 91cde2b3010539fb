/*
 * Binds the activity_user_info layout: a ConstraintLayout root holding an app bar, a toolbar, a
 * finish button and two text-input fields, each with its own TextInputLayout. The inflate
 * overloads build the view tree and hand it to bind. bind looks up each required child by ID and
 * stops at the first missing one with a NullPointerException that names it. Otherwise it stores
 * every view in a final field, and callers reach the widgets through those fields and the root
 * through getRoot.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrino.R;

public final class ActivityUserInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final AppCompatButton btnFinish;

    @NonNull
    public final TextInputEditText edtFirstName;

    @NonNull
    public final TextInputEditText edtLastName;

    @NonNull
    public final TextInputLayout tilFirstName;

    @NonNull
    public final TextInputLayout tilLastName;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which guarantees every field is non-null.
     */
    private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull AppCompatButton btnFinish, @NonNull TextInputEditText edtFirstName,
            @NonNull TextInputEditText edtLastName, @NonNull TextInputLayout tilFirstName,
            @NonNull TextInputLayout tilLastName, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.btnFinish = btnFinish;
        this.edtFirstName = edtFirstName;
        this.edtLastName = edtLastName;
        this.tilFirstName = tilFirstName;
        this.tilLastName = tilLastName;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityUserInfoBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out so the first missing ID can be reported.
        int id;
        // Lookups run in field-name order, which decides which ID the error names: if both
        // btn_finish and toolbar are absent, only btn_finish is reported.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.btn_finish;
            AppCompatButton btnFinish = ViewBindings.findChildViewById(rootView, id);
            if (btnFinish == null) {
                break missingId;
            }

            id = R.id.edt_first_name;
            TextInputEditText edtFirstName = ViewBindings.findChildViewById(rootView, id);
            if (edtFirstName == null) {
                break missingId;
            }

            id = R.id.edt_last_name;
            TextInputEditText edtLastName = ViewBindings.findChildViewById(rootView, id);
            if (edtLastName == null) {
                break missingId;
            }

            id = R.id.til_first_name;
            TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
            if (tilFirstName == null) {
                break missingId;
            }

            id = R.id.til_last_name;
            TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
            if (tilLastName == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; the cast throws ClassCastException if
            // the layout's root is not a ConstraintLayout.
            return new ActivityUserInfoBinding((ConstraintLayout) rootView, appbar, btnFinish, edtFirstName,
                    edtLastName, tilFirstName, tilLastName, toolbar);
        }
        // id still holds the last ID tried, which is the one that failed; getResourceName turns it
        // into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With a null parent, the root's layout_ attributes are not turned into layout params, and
     * nothing is attached.
     */
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches here; when attachToParent is true, parent must be non-null, and
        // the view is added after inflation but before bind runs.
        View root = inflater.inflate(R.layout.activity_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
