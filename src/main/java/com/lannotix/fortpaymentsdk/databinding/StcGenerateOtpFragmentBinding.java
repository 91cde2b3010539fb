/*
 * Gives typed access to the widgets of the stc_generate_otp_fragment layout. Both inflate
 * overloads build the view tree from the layout resource and then call bind. bind looks up eight
 * widgets by resource id and passes them, with the ConstraintLayout root, to the private
 * constructor. An instance therefore either holds a full set of non-null views or is never built,
 * because bind throws first. The object only keeps references into the inflated tree and has no
 * other state.
 */
package com.lannotix.fortpaymentsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.lannotix.fortpaymentsdk.R;

/**
 * A view binding over the {@code stc_generate_otp_fragment.xml} layout.
 */
public final class StcGenerateOtpFragmentBinding implements ViewBinding {

    /** Outermost {@link ConstraintLayout} of the layout. */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each widget field is final and set once in the constructor. bind throws before constructing
     * when any lookup returns null, so none of these fields is null on a built instance.
     */
    @NonNull
    public final Button btnBack;

    @NonNull
    public final MaterialButton btnContinue;

    @NonNull
    public final EditText etMobileNumber;

    @NonNull
    public final FrameLayout loadingContainer;

    @NonNull
    public final TextInputLayout mobileTextInputLayout;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView tvAmount;

    /**
     * Private so that instances come only from bind, which does all the existence checks; the
     * constructor itself checks nothing.
     */
    private StcGenerateOtpFragmentBinding(
            @NonNull ConstraintLayout rootView, @NonNull Button btnBack, @NonNull MaterialButton btnContinue,
            @NonNull EditText etMobileNumber, @NonNull FrameLayout loadingContainer,
            @NonNull TextInputLayout mobileTextInputLayout, @NonNull ProgressBar progressLoading,
            @NonNull TextView textView, @NonNull TextView tvAmount) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnContinue = btnContinue;
        this.etMobileNumber = etMobileNumber;
        this.loadingContainer = loadingContainer;
        this.mobileTextInputLayout = mobileTextInputLayout;
        this.progressLoading = progressLoading;
        this.textView = textView;
        this.tvAmount = tvAmount;
    }

    /**
     * Returns the same view that bind received, typed as ConstraintLayout; every public field
     * lives somewhere beneath it.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates from {@code inflater} and binds every field it defines. */
    @NonNull
    public static StcGenerateOtpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no parent layout params and stays
        // unattached; the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout with {@code inflater}, optionally appends it to {@code parent},
     * then binds it.
     */
    @NonNull
    public static StcGenerateOtpFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // A given parent only lets the inflater build layout params for the root. attachToRoot is
        // always false here, so the returned view is the layout's own root and not the parent;
        // attaching happens below.
        View view = inflater.inflate(R.layout.stc_generate_otp_fragment, parent, false);
        if (attachToRoot) {
            // Requires a non-null parent whenever attachToRoot is true.
            parent.addView(view);
        }
        // Binding runs after the optional attach, so the result wraps the same root view either
        // way.
        return bind(view);
    }

    /**
     * Binds an already inflated view; a missing required id throws an NPE.
     */
    @NonNull
    public static StcGenerateOtpFragmentBinding bind(@NonNull View rootView) {
        // 1. Resolve every widget by its R.id; missing ids are loud failures.
        int id = R.id.btnBack;
        // Lookups run in field order and stop at the first null. The exception therefore names the
        // first absent id, and later ids are not checked.
        Button btnBack = ViewBindings.findChildViewById(rootView, id);
        // The message uses getResourceName, so a missing back button is reported by its qualified
        // name, such as one ending in ":id/btnBack", rather than by the bare integer.
        if (btnBack == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        // The single id variable is reassigned before each lookup so that the following throw
        // reports the id just searched.
        id = R.id.btnContinue;
        MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
        if (btnContinue == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.etMobileNumber;
        EditText etMobileNumber = ViewBindings.findChildViewById(rootView, id);
        if (etMobileNumber == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.loadingContainer;
        FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
        if (loadingContainer == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.mobileTextInputLayout;
        TextInputLayout mobileTextInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (mobileTextInputLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.progressLoading;
        ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
        if (progressLoading == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.tvAmount;
        TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
        // After this check all eight views are non-null. The cast that follows throws
        // ClassCastException if rootView is not a ConstraintLayout, so bind accepts only roots of
        // that type.
        if (tvAmount == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        // 2. Hand the resolved views to the private constructor.
        return new StcGenerateOtpFragmentBinding((ConstraintLayout) rootView, btnBack, btnContinue,
                etMobileNumber, loadingContainer, mobileTextInputLayout, progressLoading, textView,
                tvAmount);
    }
}
