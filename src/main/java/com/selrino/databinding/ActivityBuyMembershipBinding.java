/*
 * Binds the nine required views of the membership purchase screen, which has a LinearLayout root.
 * Callers reach the subscribe button, terms checkbox, terms texts, image, guideline, separator and
 * green toolbar through fields instead of ids. inflate creates R.layout.activity_buy_membership
 * and hands the root to bind, which checks the ids one after another and throws a
 * NullPointerException naming the first missing one. The toolbar is an included layout, so it is
 * exposed as its own LayToolbarGreenBinding rather than as a plain view.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityBuyMembershipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubscribe;

  @NonNull
  public final CheckBox chkTermsConditions;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgMembershipPlane;

  @NonNull
  public final LinearLayout llTerms;

  @NonNull
  public final View separatorView;

  /**
   * Nested binding for the included toolbar layout; its inner views are reached through this
   * field.
   */
  @NonNull
  public final LayToolbarGreenBinding toolbar;

  @NonNull
  public final CustomTextView tvTerms;

  @NonNull
  public final CustomTextView tvTermsError;

  private ActivityBuyMembershipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubscribe, @NonNull CheckBox chkTermsConditions,
      @NonNull Guideline guideline, @NonNull ImageView imgMembershipPlane,
      @NonNull LinearLayout llTerms, @NonNull View separatorView,
      @NonNull LayToolbarGreenBinding toolbar, @NonNull CustomTextView tvTerms,
      @NonNull CustomTextView tvTermsError) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.chkTermsConditions = chkTermsConditions;
    this.guideline = guideline;
    this.imgMembershipPlane = imgMembershipPlane;
    this.llTerms = llTerms;
    this.separatorView = separatorView;
    this.toolbar = toolbar;
    this.tvTerms = tvTerms;
    this.tvTermsError = tvTermsError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_buy_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyMembershipBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Nine lookups run in declaration order, and the first null breaks to the throw. If both
    // llTerms and tvTerms were missing, the message would name llTerms because it is checked
    // earlier.
    missingId: {
      id = R.id.btn_subscribe;
      AppCompatButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.chkTermsConditions;
      CheckBox chkTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (chkTermsConditions == null) {
        break missingId;
      }

      // The Guideline is looked up like any other view, so it must also carry this id in the
      // layout or bind fails.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_membership_plane;
      ImageView imgMembershipPlane = ViewBindings.findChildViewById(rootView, id);
      if (imgMembershipPlane == null) {
        break missingId;
      }

      id = R.id.llTerms;
      LinearLayout llTerms = ViewBindings.findChildViewById(rootView, id);
      if (llTerms == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View first because it is the root of an included layout, then bound
      // through that layout's own binding class.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbarView);

      id = R.id.tvTerms;
      CustomTextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTermsError;
      CustomTextView tvTermsError = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsError == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, and the ten arguments follow the constructor's
      // parameter order.
      return new ActivityBuyMembershipBinding((LinearLayout) rootView, btnSubscribe,
          chkTermsConditions, guideline, imgMembershipPlane, llTerms, separatorView, binding_toolbar,
          tvTerms, tvTermsError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
