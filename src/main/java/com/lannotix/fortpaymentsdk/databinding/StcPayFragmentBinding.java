/*
 * Wraps the stc_pay_fragment layout in a typed holder of nine widgets plus its ConstraintLayout
 * root. Both inflate overloads create the view tree from the resource and finish in bind. bind
 * resolves each widget by id, throws a NullPointerException naming the first id it cannot find,
 * and only then calls the private constructor. Besides the mobile number field it also requires an
 * etOtp EditText, so a tree lacking that id cannot be bound. Instances hold only references into
 * the inflated tree and add no behaviour beyond getRoot.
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
 * A view binding over the {@code stc_pay_fragment.xml} layout.
 */
public final class StcPayFragmentBinding implements ViewBinding {

    /** Outermost {@link ConstraintLayout} of the layout. */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * All widget fields are final and assigned once. bind constructs only after every lookup has
     * succeeded, so each field stays non-null for the binding's lifetime.
     */
    @NonNull
    public final Button btnBack;

    @NonNull
    public final MaterialButton btnContinue;

    @NonNull
    public final EditText etMobileNumber;

    /**
     * Resolved like the others. A tree without this id fails in bind even when every other view is
     * present.
     */
    @NonNull
    public final EditText etOtp;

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
     * Private, and its only caller is bind. It stores the arguments as given and relies on bind
     * having checked them.
     */
    private StcPayFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button btnBack,
            @NonNull MaterialButton btnContinue,
            @NonNull EditText etMobileNumber,
            @NonNull EditText etOtp,
            @NonNull FrameLayout loadingContainer,
            @NonNull TextInputLayout mobileTextInputLayout,
            @NonNull ProgressBar progressLoading,
            @NonNull TextView textView,
            @NonNull TextView tvAmount) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnContinue = btnContinue;
        this.etMobileNumber = etMobileNumber;
        this.etOtp = etOtp;
        this.loadingContainer = loadingContainer;
        this.mobileTextInputLayout = mobileTextInputLayout;
        this.progressLoading = progressLoading;
        this.textView = textView;
        this.tvAmount = tvAmount;
    }

    /**
     * The root is the view handed to bind, cast to ConstraintLayout there. This is the view to
     * attach or show, and all fields sit under it.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates {@code stc_pay_fragment} from {@code inflater} and binds every field it defines. */
    @NonNull
    public static StcPayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for no parent and no attach. The root then has no layout params from a
        // container until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally appends it to {@code parent}, then binds it. */
    @NonNull
    public static StcPayFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so inflate returns the layout root itself rather than
        // the parent. The parent, if any, only supplies layout params for that root.
        View view = inflater.inflate(R.layout.stc_pay_fragment, parent, false);
        if (attachToParent) {
            // This path needs a non-null parent, since attachToParent true means the root is added
            // as its last child here.
            parent.addView(view);
        }
        // bind sees the same root whether or not it was attached, so both paths produce identical
        // bindings.
        return bind(view);
    }

    /** Binds an already inflated view; a missing required id throws an NPE. */
    @NonNull
    public static StcPayFragmentBinding bind(@NonNull View rootView) {
        // Each block sets id, looks it up beneath rootView and throws on null. The order of these
        // blocks decides which missing id gets reported when several are absent.
        int id = R.id.btnBack;
        Button btnBack = ViewBindings.findChildViewById(rootView, id);
        // getResourceName turns the integer id into its qualified resource name, so the failure
        // reads like "Missing required view with ID: ...:id/btnBack" and points at the layout
        // entry.
        if (btnBack == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.btnContinue;
        MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
        if (btnContinue == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        id = R.id.etMobileNumber;
        EditText etMobileNumber = ViewBindings.findChildViewById(rootView, id);
        if (etMobileNumber == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        // This is the one lookup this binding needs beyond the mobile-number widgets, and it fails
        // the same way when absent.
        id = R.id.etOtp;
        EditText etOtp = ViewBindings.findChildViewById(rootView, id);
        if (etOtp == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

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
        // Past this check every lookup has succeeded. The cast in the return throws
        // ClassCastException if rootView is not a ConstraintLayout.
        if (tvAmount == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

        return new StcPayFragmentBinding(
                (ConstraintLayout) rootView,
                btnBack, btnContinue, etMobileNumber, etOtp, loadingContainer,
                mobileTextInputLayout, progressLoading, textView, tvAmount);
    }
}
