/*
 * Binds the two views of the splash layout, an image and a CustomTextView, into final fields under
 * a ConstraintLayout root. inflate builds the tree from R.layout.activity_splash and passes the
 * root to bind, which finds both children by id and throws instead of returning a partial binding.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView icNorbedor;

    @NonNull
    public final CustomTextView txtNorbedorSmallDesc;

    /**
     * Only bind calls this, after both lookups have returned non-null views, so the fields never
     * hold null.
     */
    private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icNorbedor, @NonNull CustomTextView txtNorbedorSmallDesc) {
        this.rootView = rootView;
        this.icNorbedor = icNorbedor;
        this.txtNorbedorSmallDesc = txtNorbedorSmallDesc;
    }

    /**
     * Returns the ConstraintLayout given to bind rather than a plain View, saving callers a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, layout_width and layout_height on the root element are ignored, and whatever
     * container later adds the root decides its params.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; attaching is a separate step, so the method
        // always returns the inflated root, and parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * icNorbedor is checked before txt_norbedor_small_desc, so if both are absent only icNorbedor is named.
     * A root of another class throws ClassCastException.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.icNorbedor;
            // findChildViewById looks only below rootView, so rootView itself can never satisfy
            // either id.
            AppCompatImageView icNorbedor = ViewBindings.findChildViewById(rootView, id);
            if (icNorbedor == null) {
                break missingId;
            }

            id = R.id.txt_norbedor_small_desc;
            CustomTextView txtNorbedorSmallDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtNorbedorSmallDesc == null) {
                break missingId;
            }

            return new ActivitySplashBinding((ConstraintLayout) rootView, icNorbedor,
                    txtNorbedorSmallDesc);
        }
        // The message carries the full resource name, such as "<package>:id/icNorbedor".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
