/*
 * Binds the activity_pay layout: inflate builds the view tree and hands its root to bind, which
 * fetches each required child by id in a fixed order and passes them all to the private
 * constructor. Two children, the toolbar and the payment methods view, are not stored directly but
 * wrapped in their own nested bindings. The root RelativeLayout appears both as rootView and as
 * rlPay. The first missing id stops the lookups and becomes a NullPointerException naming that
 * resource.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvAmount;

  @NonNull
  public final AppCompatEditText etAmount;

  @NonNull
  public final RadioButton rbFifty;

  @NonNull
  public final RadioButton rbOneHundred;

  @NonNull
  public final RadioButton rbTwoHundred;

  @NonNull
  public final RadioGroup rgAmounts;

  @NonNull
  public final RelativeLayout rlPay;

  @NonNull
  public final LayToolbarGreenBinding toolbar;

  @NonNull
  public final CustomTextView tvCurrency;

  @NonNull
  public final CustomTextView tvEnterValue;

  @NonNull
  public final CustomTextView tvWalletTitle;

  /**
   * Nested binding created by ViewPaymentMethodsBinding.bind from the view found under
   * R.id.view_payment_methods.
   */
  @NonNull
  public final ViewPaymentMethodsBinding viewPaymentMethods;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private ActivityPayBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvAmount,
      @NonNull AppCompatEditText etAmount, @NonNull RadioButton rbFifty,
      @NonNull RadioButton rbOneHundred, @NonNull RadioButton rbTwoHundred,
      @NonNull RadioGroup rgAmounts, @NonNull RelativeLayout rlPay,
      @NonNull LayToolbarGreenBinding toolbar, @NonNull CustomTextView tvCurrency,
      @NonNull CustomTextView tvEnterValue, @NonNull CustomTextView tvWalletTitle,
      @NonNull ViewPaymentMethodsBinding viewPaymentMethods) {
    this.rootView = rootView;
    this.cvAmount = cvAmount;
    this.etAmount = etAmount;
    this.rbFifty = rbFifty;
    this.rbOneHundred = rbOneHundred;
    this.rbTwoHundred = rbTwoHundred;
    this.rgAmounts = rgAmounts;
    this.rlPay = rlPay;
    this.toolbar = toolbar;
    this.tvCurrency = tvCurrency;
    this.tvEnterValue = tvEnterValue;
    this.tvWalletTitle = tvWalletTitle;
    this.viewPaymentMethods = viewPaymentMethods;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; with attachToParent true the root is added through
    // parent.addView, so a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order written and the first failure wins: if et_amount and tv_currency
      // are both absent, id still holds R.id.et_amount when the block is left, so the message
      // names et_amount and the later lookups never run.
      id = R.id.cv_amount;
      CardView cvAmount = ViewBindings.findChildViewById(rootView, id);
      if (cvAmount == null) {
        break missingId;
      }

      id = R.id.et_amount;
      AppCompatEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.rb_fifty;
      RadioButton rbFifty = ViewBindings.findChildViewById(rootView, id);
      if (rbFifty == null) {
        break missingId;
      }

      id = R.id.rb_one_hundred;
      RadioButton rbOneHundred = ViewBindings.findChildViewById(rootView, id);
      if (rbOneHundred == null) {
        break missingId;
      }

      id = R.id.rb_two_hundred;
      RadioButton rbTwoHundred = ViewBindings.findChildViewById(rootView, id);
      if (rbTwoHundred == null) {
        break missingId;
      }

      id = R.id.rg_amounts;
      RadioGroup rgAmounts = ViewBindings.findChildViewById(rootView, id);
      if (rgAmounts == null) {
        break missingId;
      }

      // rlPay is the root itself, cast rather than searched for, since findChildViewById looks
      // only below the root; a root that is not a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout rlPay = (RelativeLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is checked for null first, so LayToolbarGreenBinding.bind is only reached
      // with a found view.
      LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

      id = R.id.tv_currency;
      CustomTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_enter_value;
      CustomTextView tvEnterValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterValue == null) {
        break missingId;
      }

      id = R.id.tv_wallet_title;
      CustomTextView tvWalletTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletTitle == null) {
        break missingId;
      }

      id = R.id.view_payment_methods;
      View viewPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (viewPaymentMethods == null) {
        break missingId;
      }
      // Same pattern as the toolbar: the found view becomes a nested binding, and that binding is
      // what the viewPaymentMethods field holds.
      ViewPaymentMethodsBinding binding_viewPaymentMethods = ViewPaymentMethodsBinding.bind(viewPaymentMethods);

      // The root is cast again for the rootView argument, so rootView and rlPay end up as the same
      // object.
      return new ActivityPayBinding((RelativeLayout) rootView, cvAmount, etAmount, rbFifty,
          rbOneHundred, rbTwoHundred, rgAmounts, rlPay, binding_toolbar, tvCurrency, tvEnterValue,
          tvWalletTitle, binding_viewPaymentMethods);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
