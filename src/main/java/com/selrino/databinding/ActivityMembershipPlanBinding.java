/*
 * Holds typed references to the views of the activity_membership_plan layout, whose root is a
 * LinearLayout. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up each required id in a fixed order, wraps the included toolbar and payment-methods roots
 * in their own bindings, and passes everything to the private constructor. bind either returns a
 * fully populated instance or throws, so callers never get a partly filled binding. The fields are
 * final and set once, so each inflated tree needs its own binding.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class ActivityMembershipPlanBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed into bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View amountSeparatorView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final View discountSeparatorView;

  @NonNull
  public final AppCompatEditText edtPromoCode;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView imgCreditCard;

  @NonNull
  public final ImageView imgGift;

  @NonNull
  public final RelativeLayout layoutDiscount;

  @NonNull
  public final View separatorView;

  @NonNull
  public final View summationSeparatorView;

  /**
   * Not a raw view: bind wraps the included toolbar's root in its own binding, so the toolbar's
   * child views are reached through this object.
   */
  @NonNull
  public final LayToolbarGreenBinding toolbar;

  @NonNull
  public final View totalSeparatorView;

  @NonNull
  public final CustomTextView tvAmount;

  @NonNull
  public final CustomTextView tvAmountTitle;

  @NonNull
  public final CustomTextView tvDiscount;

  @NonNull
  public final CustomTextView tvDiscountTitle;

  @NonNull
  public final CustomTextView tvNote;

  @NonNull
  public final CustomTextView tvPromoError;

  @NonNull
  public final CustomTextView tvSummation;

  @NonNull
  public final CustomTextView tvSummationTitle;

  @NonNull
  public final CustomTextView tvTotal;

  @NonNull
  public final CustomTextView tvTotalTitle;

  @NonNull
  public final CustomTextView tvVat;

  @NonNull
  public final CustomTextView tvVatTitle;

  @NonNull
  public final View vatSeparatorView;

  /**
   * Another nested binding, built in bind from the view found under the id view_payment_methods.
   */
  @NonNull
  public final ViewPaymentMethodsBinding viewPaymentMethods;

  /**
   * Stores the views exactly as given and performs no lookups or checks, so the caller must supply
   * a non-null view for every slot; bind does this after verifying each one.
   */
  private ActivityMembershipPlanBinding(@NonNull LinearLayout rootView,
      @NonNull View amountSeparatorView, @NonNull AppCompatButton btnConfirm,
      @NonNull AppCompatButton btnContinue, @NonNull View discountSeparatorView,
      @NonNull AppCompatEditText edtPromoCode, @NonNull Guideline guideline,
      @NonNull Guideline guideline1, @NonNull ImageView imgCreditCard, @NonNull ImageView imgGift,
      @NonNull RelativeLayout layoutDiscount, @NonNull View separatorView,
      @NonNull View summationSeparatorView, @NonNull LayToolbarGreenBinding toolbar,
      @NonNull View totalSeparatorView, @NonNull CustomTextView tvAmount,
      @NonNull CustomTextView tvAmountTitle, @NonNull CustomTextView tvDiscount,
      @NonNull CustomTextView tvDiscountTitle, @NonNull CustomTextView tvNote,
      @NonNull CustomTextView tvPromoError, @NonNull CustomTextView tvSummation,
      @NonNull CustomTextView tvSummationTitle, @NonNull CustomTextView tvTotal,
      @NonNull CustomTextView tvTotalTitle, @NonNull CustomTextView tvVat,
      @NonNull CustomTextView tvVatTitle, @NonNull View vatSeparatorView,
      @NonNull ViewPaymentMethodsBinding viewPaymentMethods) {
    this.rootView = rootView;
    this.amountSeparatorView = amountSeparatorView;
    this.btnConfirm = btnConfirm;
    this.btnContinue = btnContinue;
    this.discountSeparatorView = discountSeparatorView;
    this.edtPromoCode = edtPromoCode;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.imgCreditCard = imgCreditCard;
    this.imgGift = imgGift;
    this.layoutDiscount = layoutDiscount;
    this.separatorView = separatorView;
    this.summationSeparatorView = summationSeparatorView;
    this.toolbar = toolbar;
    this.totalSeparatorView = totalSeparatorView;
    this.tvAmount = tvAmount;
    this.tvAmountTitle = tvAmountTitle;
    this.tvDiscount = tvDiscount;
    this.tvDiscountTitle = tvDiscountTitle;
    this.tvNote = tvNote;
    this.tvPromoError = tvPromoError;
    this.tvSummation = tvSummation;
    this.tvSummationTitle = tvSummationTitle;
    this.tvTotal = tvTotal;
    this.tvTotalTitle = tvTotalTitle;
    this.tvVat = tvVat;
    this.tvVatTitle = tvVatTitle;
    this.vatSeparatorView = vatSeparatorView;
    this.viewPaymentMethods = viewPaymentMethods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view bind received; no new lookup is made.
    return rootView;
  }

  @NonNull
  public static ActivityMembershipPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is neither attached nor given layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMembershipPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and bind receives that root. When a parent is given, it is still used to build
    // the root's layout params.
    View root = inflater.inflate(R.layout.activity_membership_plan, parent, false);
    // A true attachToParent requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMembershipPlanBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the id that failed; for example, if
    // btn_confirm is absent, id still equals R.id.btn_confirm when the message is built.
    int id;
    // Labeled block: any missing view breaks out to the throw below and skips the constructor,
    // while a complete pass returns from inside the block.
    missingId: {
      id = R.id.amount_separator_view;
      // findChildViewById returns null when no view with this id is found under the root, and each
      // null check handles that case.
      View amountSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (amountSeparatorView == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence, so when several views are missing, the error names the
      // earliest one in this order.
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.discount_separator_view;
      View discountSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (discountSeparatorView == null) {
        break missingId;
      }

      id = R.id.edt_promo_code;
      AppCompatEditText edtPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (edtPromoCode == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.img_credit_card;
      ImageView imgCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCreditCard == null) {
        break missingId;
      }

      id = R.id.img_gift;
      ImageView imgGift = ViewBindings.findChildViewById(rootView, id);
      if (imgGift == null) {
        break missingId;
      }

      id = R.id.layout_discount;
      RelativeLayout layoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.summation_separator_view;
      View summationSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (summationSeparatorView == null) {
        break missingId;
      }

      // The included toolbar is first checked for presence like any other view, and only then
      // handed to LayToolbarGreenBinding.bind.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

      id = R.id.total_separator_view;
      View totalSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (totalSeparatorView == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      CustomTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_amount_title;
      CustomTextView tvAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      CustomTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_discount_title;
      CustomTextView tvDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tv_note;
      CustomTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_promo_error;
      CustomTextView tvPromoError = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoError == null) {
        break missingId;
      }

      id = R.id.tv_summation;
      CustomTextView tvSummation = ViewBindings.findChildViewById(rootView, id);
      if (tvSummation == null) {
        break missingId;
      }

      id = R.id.tv_summation_title;
      CustomTextView tvSummationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummationTitle == null) {
        break missingId;
      }

      id = R.id.tv_total;
      CustomTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_title;
      CustomTextView tvTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTitle == null) {
        break missingId;
      }

      id = R.id.tv_vat;
      CustomTextView tvVat = ViewBindings.findChildViewById(rootView, id);
      if (tvVat == null) {
        break missingId;
      }

      id = R.id.tv_vat_title;
      CustomTextView tvVatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVatTitle == null) {
        break missingId;
      }

      id = R.id.vat_separator_view;
      View vatSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (vatSeparatorView == null) {
        break missingId;
      }

      id = R.id.view_payment_methods;
      View viewPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (viewPaymentMethods == null) {
        break missingId;
      }
      // Follows the same nested pattern as the toolbar: the resulting binding, not the raw view,
      // goes to the constructor.
      ViewPaymentMethodsBinding binding_viewPaymentMethods = ViewPaymentMethodsBinding.bind(viewPaymentMethods);

      // The cast assumes the layout's root is a LinearLayout; a root of any other type raises
      // ClassCastException here, after every lookup has already succeeded.
      return new ActivityMembershipPlanBinding((LinearLayout) rootView, amountSeparatorView,
          btnConfirm, btnContinue, discountSeparatorView, edtPromoCode, guideline, guideline1,
          imgCreditCard, imgGift, layoutDiscount, separatorView, summationSeparatorView,
          binding_toolbar, totalSeparatorView, tvAmount, tvAmountTitle, tvDiscount, tvDiscountTitle,
          tvNote, tvPromoError, tvSummation, tvSummationTitle, tvTotal, tvTotalTitle, tvVat,
          tvVatTitle, vatSeparatorView, binding_viewPaymentMethods);
    }
    // Converts the numeric id into its resource name in the package:type/entry form, so the
    // message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException with that name appended; only one id is ever
    // reported per call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
