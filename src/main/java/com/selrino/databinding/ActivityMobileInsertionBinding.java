/*
 * Binds the activity_mobile_insertion layout, whose root is a ConstraintLayout holding an app bar,
 * a toolbar, a country code picker, a mobile number field, several text views, a separator and a
 * continue button. inflate builds the view tree and delegates to bind. bind resolves eleven ids in
 * a fixed order and passes the views to the private constructor, or throws an exception naming the
 * first id it can't find. Unlike the membership screens, the toolbar here is held as a plain
 * Toolbar view rather than a nested binding.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.hbb20.CountryCodePicker;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityMobileInsertionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnPhoneSignupContinue;

  /**
   * Looked up and cast like any other view; bind only requires that a view of this type exists
   * under the id ccp_full_name, and a view of another type would fail the cast.
   */
  @NonNull
  public final CountryCodePicker ccpFullName;

  @NonNull
  public final AppCompatEditText edtMobileNum;

  @NonNull
  public final LinearLayout llMobileInsertionContainer;

  /**
   * Bound directly as the androidx Toolbar found by id, so its own children get no typed fields
   * here.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtErrorPhoneNum;

  @NonNull
  public final CustomTextView txtMobileInsertionDesc;

  @NonNull
  public final CustomTextView txtMobileInsertionTitle;

  @NonNull
  public final CustomTextView txtTermCondition;

  @NonNull
  public final View viewPhoneSeperator;

  /**
   * Assigns the views as given and performs no lookups; only bind calls it, after verifying each
   * view.
   */
  private ActivityMobileInsertionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatButton btnPhoneSignupContinue,
      @NonNull CountryCodePicker ccpFullName, @NonNull AppCompatEditText edtMobileNum,
      @NonNull LinearLayout llMobileInsertionContainer, @NonNull Toolbar toolbar,
      @NonNull CustomTextView txtErrorPhoneNum, @NonNull CustomTextView txtMobileInsertionDesc,
      @NonNull CustomTextView txtMobileInsertionTitle, @NonNull CustomTextView txtTermCondition,
      @NonNull View viewPhoneSeperator) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnPhoneSignupContinue = btnPhoneSignupContinue;
    this.ccpFullName = ccpFullName;
    this.edtMobileNum = edtMobileNum;
    this.llMobileInsertionContainer = llMobileInsertionContainer;
    this.toolbar = toolbar;
    this.txtErrorPhoneNum = txtErrorPhoneNum;
    this.txtMobileInsertionDesc = txtMobileInsertionDesc;
    this.txtMobileInsertionTitle = txtMobileInsertionTitle;
    this.txtTermCondition = txtTermCondition;
    this.viewPhoneSeperator = viewPhoneSeperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileInsertionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileInsertionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching, if requested,
    // is done by addView next, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_mobile_insertion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileInsertionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break, it is the id that gets reported.
    int id;
    // A missing view breaks out of this block to the throw, while reaching the end of the lookups
    // returns instead.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_phone_signup_continue;
      AppCompatButton btnPhoneSignupContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneSignupContinue == null) {
        break missingId;
      }

      id = R.id.ccp_full_name;
      CountryCodePicker ccpFullName = ViewBindings.findChildViewById(rootView, id);
      if (ccpFullName == null) {
        break missingId;
      }

      id = R.id.edt_mobile_num;
      AppCompatEditText edtMobileNum = ViewBindings.findChildViewById(rootView, id);
      if (edtMobileNum == null) {
        break missingId;
      }

      id = R.id.ll_mobile_insertion_container;
      LinearLayout llMobileInsertionContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMobileInsertionContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_error_phone_num;
      CustomTextView txtErrorPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorPhoneNum == null) {
        break missingId;
      }

      id = R.id.txt_mobile_insertion_desc;
      CustomTextView txtMobileInsertionDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtMobileInsertionDesc == null) {
        break missingId;
      }

      id = R.id.txt_mobile_insertion_title;
      CustomTextView txtMobileInsertionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMobileInsertionTitle == null) {
        break missingId;
      }

      id = R.id.txt_term_condition;
      CustomTextView txtTermCondition = ViewBindings.findChildViewById(rootView, id);
      if (txtTermCondition == null) {
        break missingId;
      }

      id = R.id.view_phone_seperator;
      View viewPhoneSeperator = ViewBindings.findChildViewById(rootView, id);
      if (viewPhoneSeperator == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's root has that type; otherwise
      // ClassCastException is thrown after all lookups have passed.
      return new ActivityMobileInsertionBinding((ConstraintLayout) rootView, appbar,
          btnPhoneSignupContinue, ccpFullName, edtMobileNum, llMobileInsertionContainer, toolbar,
          txtErrorPhoneNum, txtMobileInsertionDesc, txtMobileInsertionTitle, txtTermCondition,
          viewPhoneSeperator);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, for
    // example the txt_term_condition entry if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
