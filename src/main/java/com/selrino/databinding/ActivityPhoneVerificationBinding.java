/*
 * Binds the activity_phone_verification layout: inflate builds the tree and bind looks up thirteen
 * required children by id, one after another, before handing them to the private constructor. The
 * toolbar is taken as a plain androidx Toolbar found by id, not wrapped in a nested binding, and
 * the app bar is looked up as a separate child. No field aliases the root; it is reachable only
 * through getRoot. The first id that cannot be found ends the lookups with a NullPointerException.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chaos.view.PinView;
import com.google.android.material.appbar.AppBarLayout;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityPhoneVerificationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout so callers get that type
   * without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnVerifyOtp;

  @NonNull
  public final AppCompatImageView imgEditMobileNum;

  @NonNull
  public final LinearLayout llResendOtpContainer;

  /**
   * A PinView from com.chaos.view, found by id like the text views; bind does no further setup on
   * it.
   */
  @NonNull
  public final PinView pinVerificationPinCode;

  /**
   * The androidx.appcompat Toolbar itself, not a nested binding, so callers work with the widget
   * directly.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtCallMe;

  @NonNull
  public final CustomTextView txtOtpErrorField;

  @NonNull
  public final CustomTextView txtResendOtp;

  @NonNull
  public final CustomTextView txtTimer;

  @NonNull
  public final CustomTextView txtVerificationDesc;

  @NonNull
  public final CustomTextView txtVerificationMobileNum;

  @NonNull
  public final CustomTextView txtVerificationTitle;

  /**
   * Private, so only bind creates instances, and only once every one of the thirteen views has
   * been found.
   */
  private ActivityPhoneVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatButton btnVerifyOtp,
      @NonNull AppCompatImageView imgEditMobileNum, @NonNull LinearLayout llResendOtpContainer,
      @NonNull PinView pinVerificationPinCode, @NonNull Toolbar toolbar,
      @NonNull CustomTextView txtCallMe, @NonNull CustomTextView txtOtpErrorField,
      @NonNull CustomTextView txtResendOtp, @NonNull CustomTextView txtTimer,
      @NonNull CustomTextView txtVerificationDesc,
      @NonNull CustomTextView txtVerificationMobileNum,
      @NonNull CustomTextView txtVerificationTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnVerifyOtp = btnVerifyOtp;
    this.imgEditMobileNum = imgEditMobileNum;
    this.llResendOtpContainer = llResendOtpContainer;
    this.pinVerificationPinCode = pinVerificationPinCode;
    this.toolbar = toolbar;
    this.txtCallMe = txtCallMe;
    this.txtOtpErrorField = txtOtpErrorField;
    this.txtResendOtp = txtResendOtp;
    this.txtTimer = txtTimer;
    this.txtVerificationDesc = txtVerificationDesc;
    this.txtVerificationMobileNum = txtVerificationMobileNum;
    this.txtVerificationTitle = txtVerificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the addView call below attaches it
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_phone_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // appbar is checked first, so if the app bar and any later child are both missing, the
      // message names appbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_verify_otp;
      AppCompatButton btnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyOtp == null) {
        break missingId;
      }

      id = R.id.img_edit_mobile_num;
      AppCompatImageView imgEditMobileNum = ViewBindings.findChildViewById(rootView, id);
      if (imgEditMobileNum == null) {
        break missingId;
      }

      id = R.id.llResendOtpContainer;
      LinearLayout llResendOtpContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResendOtpContainer == null) {
        break missingId;
      }

      id = R.id.pin_verification_pin_code;
      PinView pinVerificationPinCode = ViewBindings.findChildViewById(rootView, id);
      if (pinVerificationPinCode == null) {
        break missingId;
      }

      // findChildViewById searches the whole subtree under the root, so the toolbar is found by
      // its own id wherever it is nested.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_call_me;
      CustomTextView txtCallMe = ViewBindings.findChildViewById(rootView, id);
      if (txtCallMe == null) {
        break missingId;
      }

      id = R.id.txt_otp_error_field;
      CustomTextView txtOtpErrorField = ViewBindings.findChildViewById(rootView, id);
      if (txtOtpErrorField == null) {
        break missingId;
      }

      id = R.id.txt_resend_otp;
      CustomTextView txtResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (txtResendOtp == null) {
        break missingId;
      }

      id = R.id.txt_timer;
      CustomTextView txtTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTimer == null) {
        break missingId;
      }

      id = R.id.txt_verification_desc;
      CustomTextView txtVerificationDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtVerificationDesc == null) {
        break missingId;
      }

      id = R.id.txt_verification_mobile_num;
      CustomTextView txtVerificationMobileNum = ViewBindings.findChildViewById(rootView, id);
      if (txtVerificationMobileNum == null) {
        break missingId;
      }

      id = R.id.txt_verification_title;
      CustomTextView txtVerificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtVerificationTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above;
      // the root is cast to ConstraintLayout only here, so another root type throws
      // ClassCastException after all thirteen lookups succeed.
      return new ActivityPhoneVerificationBinding((ConstraintLayout) rootView, appbar,
          btnVerifyOtp, imgEditMobileNum, llResendOtpContainer, pinVerificationPinCode, toolbar,
          txtCallMe, txtOtpErrorField, txtResendOtp, txtTimer, txtVerificationDesc,
          txtVerificationMobileNum, txtVerificationTitle);
    }
    // getResourceName returns the package:type/entry form, for example "com.selrino:id/txt_timer"
    // when txt_timer is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
