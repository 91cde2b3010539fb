/*
 * Gives typed access to the views of the activity_redeem_mokafaa layout: two edit texts, a button,
 * an image, a container, several text views and one nested binding. inflate creates the tree and
 * passes it to bind. bind checks fourteen required children in a fixed order and either builds the
 * holder or throws, naming the first one that is missing. The toolbar child is wrapped in its own
 * LayToolbarGreenBinding, so callers reach its contents through that object and not through a
 * plain view field.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityRedeemMokafaaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRedeem;

  @NonNull
  public final AppCompatEditText edtAmount;

  @NonNull
  public final AppCompatEditText edtOtp;

  @NonNull
  public final AppCompatImageView imgAlrajhi;

  @NonNull
  public final LinearLayout llResendOtpContainer;

  @NonNull
  public final LayToolbarGreenBinding toolbar;

  @NonNull
  public final CustomTextView tvAmount;

  @NonNull
  public final CustomTextView tvAmountError;

  @NonNull
  public final CustomTextView tvOtp;

  @NonNull
  public final CustomTextView tvOtpError;

  @NonNull
  public final CustomTextView tvOtpMsg;

  @NonNull
  public final CustomTextView txtCallMe;

  @NonNull
  public final CustomTextView txtResendOtp;

  @NonNull
  public final CustomTextView txtTimer;

  private ActivityRedeemMokafaaBinding(@NonNull LinearLayout rootView, @NonNull Button btnRedeem,
      @NonNull AppCompatEditText edtAmount, @NonNull AppCompatEditText edtOtp,
      @NonNull AppCompatImageView imgAlrajhi, @NonNull LinearLayout llResendOtpContainer,
      @NonNull LayToolbarGreenBinding toolbar, @NonNull CustomTextView tvAmount,
      @NonNull CustomTextView tvAmountError, @NonNull CustomTextView tvOtp,
      @NonNull CustomTextView tvOtpError, @NonNull CustomTextView tvOtpMsg,
      @NonNull CustomTextView txtCallMe, @NonNull CustomTextView txtResendOtp,
      @NonNull CustomTextView txtTimer) {
    this.rootView = rootView;
    this.btnRedeem = btnRedeem;
    this.edtAmount = edtAmount;
    this.edtOtp = edtOtp;
    this.imgAlrajhi = imgAlrajhi;
    this.llResendOtpContainer = llResendOtpContainer;
    this.toolbar = toolbar;
    this.tvAmount = tvAmount;
    this.tvAmountError = tvAmountError;
    this.tvOtp = tvOtp;
    this.tvOtpError = tvOtpError;
    this.tvOtpMsg = tvOtpMsg;
    this.txtCallMe = txtCallMe;
    this.txtResendOtp = txtResendOtp;
    this.txtTimer = txtTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedeemMokafaaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedeemMokafaaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so layout params can be resolved, then attaches by hand, so the binding's
    // root is always the inflated layout. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_redeem_mokafaa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedeemMokafaaBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Every lookup sets id first, so breaking out leaves id at the missing view. For example, if
    // btnRedeem and edtAmount are found but edtOtp is absent, the block exits at the third check
    // with id equal to R.id.edtOtp.
    missingId: {
      id = R.id.btnRedeem;
      Button btnRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeem == null) {
        break missingId;
      }

      id = R.id.edtAmount;
      AppCompatEditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edtOtp;
      AppCompatEditText edtOtp = ViewBindings.findChildViewById(rootView, id);
      if (edtOtp == null) {
        break missingId;
      }

      id = R.id.imgAlrajhi;
      AppCompatImageView imgAlrajhi = ViewBindings.findChildViewById(rootView, id);
      if (imgAlrajhi == null) {
        break missingId;
      }

      id = R.id.llResendOtpContainer;
      LinearLayout llResendOtpContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResendOtpContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as a plain View because it is not stored directly; it is wrapped by
      // LayToolbarGreenBinding below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view. Any
      // exception thrown inside that call propagates straight out of this method and does not go
      // through missingId.
      LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

      id = R.id.tvAmount;
      CustomTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountError;
      CustomTextView tvAmountError = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountError == null) {
        break missingId;
      }

      id = R.id.tvOtp;
      CustomTextView tvOtp = ViewBindings.findChildViewById(rootView, id);
      if (tvOtp == null) {
        break missingId;
      }

      id = R.id.tvOtpError;
      CustomTextView tvOtpError = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpError == null) {
        break missingId;
      }

      id = R.id.tvOtpMsg;
      CustomTextView tvOtpMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpMsg == null) {
        break missingId;
      }

      id = R.id.txtCallMe;
      CustomTextView txtCallMe = ViewBindings.findChildViewById(rootView, id);
      if (txtCallMe == null) {
        break missingId;
      }

      id = R.id.txtResendOtp;
      CustomTextView txtResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (txtResendOtp == null) {
        break missingId;
      }

      id = R.id.txtTimer;
      CustomTextView txtTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTimer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has another type throws
      // ClassCastException even when all fourteen children were found.
      return new ActivityRedeemMokafaaBinding((LinearLayout) rootView, btnRedeem, edtAmount,
          edtOtp, imgAlrajhi, llResendOtpContainer, binding_toolbar, tvAmount, tvAmountError,
          tvOtp, tvOtpError, tvOtpMsg, txtCallMe, txtResendOtp, txtTimer);
    }
    // Reached only by a break. getResourceName turns the numeric ID into package:type/entry form;
    // for the edtOtp example above the message becomes Missing required view with ID:
    // <package>:id/edtOtp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
