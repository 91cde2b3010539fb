/*
 * Gives typed, final references to the card payment screen's views so callers reach them without
 * their own findViewById calls. An instance comes only from inflate or bind. inflate builds the
 * tree from R.layout.activity_cc_payment and hands its root to bind. bind finds nineteen child
 * views by id in a fixed order and gives them, with the ConstraintLayout root, to the private
 * constructor. If any child is missing, bind throws before construction, so a binding never holds
 * a missing view, and each reference is set once.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.selrino.CustomTextView;
import com.selrino.R;
import com.lannotix.fortpaymentsdk.views.CardCvvView;
import com.lannotix.fortpaymentsdk.views.CardExpiryView;
import com.lannotix.fortpaymentsdk.views.CardHolderNameView;
import com.lannotix.fortpaymentsdk.views.FortCardNumberView;
import com.lannotix.fortpaymentsdk.views.LannotixPayButton;

public final class ActivityCcPaymentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot; its ConstraintLayout type
   * depends on the cast that bind makes.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView amountTV;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final LannotixPayButton btnPay;

  @NonNull
  public final CardHolderNameView cardHolderNameView;

  @NonNull
  public final CardView cvPaymentCard;

  @NonNull
  public final CardCvvView etCardCvv;

  @NonNull
  public final CardExpiryView etCardExpiry;

  @NonNull
  public final FortCardNumberView etCardNumberView;

  /**
   * Both guidelines are bound like any other child, so the layout must give each of them its id or
   * bind fails.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView icMasterCard;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivVisaIcon;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout loadingContainer;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final LinearLayout rememberMeRL;

  @NonNull
  public final ToggleButton rememberMeTB;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way in is bind, which has already checked that every argument is
   * non-null; the constructor itself stores them without further checks.
   */
  private ActivityCcPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView amountTV, @NonNull AppBarLayout appbarLayout,
      @NonNull LannotixPayButton btnPay, @NonNull CardHolderNameView cardHolderNameView,
      @NonNull CardView cvPaymentCard, @NonNull CardCvvView etCardCvv,
      @NonNull CardExpiryView etCardExpiry, @NonNull FortCardNumberView etCardNumberView,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull ImageView icMasterCard,
      @NonNull ImageView imageView, @NonNull ImageView ivVisaIcon, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout loadingContainer, @NonNull ProgressBar progressLoading,
      @NonNull LinearLayout rememberMeRL, @NonNull ToggleButton rememberMeTB,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.amountTV = amountTV;
    this.appbarLayout = appbarLayout;
    this.btnPay = btnPay;
    this.cardHolderNameView = cardHolderNameView;
    this.cvPaymentCard = cvPaymentCard;
    this.etCardCvv = etCardCvv;
    this.etCardExpiry = etCardExpiry;
    this.etCardNumberView = etCardNumberView;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.icMasterCard = icMasterCard;
    this.imageView = imageView;
    this.ivVisaIcon = ivVisaIcon;
    this.linearLayout = linearLayout;
    this.loadingContainer = loadingContainer;
    this.progressLoading = progressLoading;
    this.rememberMeRL = rememberMeRL;
    this.rememberMeTB = rememberMeTB;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCcPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, even when attachToParent is true. With true,
    // LayoutInflater would return the parent instead of the layout's root, and bind would then
    // search from the wrong view. The parent here only supplies layout params, and addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.activity_cc_payment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent reaches this call and throws
      // NullPointerException, so a parent is required whenever attaching is asked for.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcPaymentBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds its id for the error message.
    int id;
    // Each step writes id before it searches, so breaking out on the first null leaves id naming
    // that view. For example, if etCardCvv and toolbar are both absent, only etCardCvv is
    // reported, because the later lookups never run.
    missingId: {
      id = R.id.amountTV;
      CustomTextView amountTV = ViewBindings.findChildViewById(rootView, id);
      if (amountTV == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btnPay;
      LannotixPayButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.cardHolderNameView;
      CardHolderNameView cardHolderNameView = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameView == null) {
        break missingId;
      }

      id = R.id.cvPaymentCard;
      CardView cvPaymentCard = ViewBindings.findChildViewById(rootView, id);
      if (cvPaymentCard == null) {
        break missingId;
      }

      id = R.id.etCardCvv;
      CardCvvView etCardCvv = ViewBindings.findChildViewById(rootView, id);
      if (etCardCvv == null) {
        break missingId;
      }

      id = R.id.etCardExpiry;
      CardExpiryView etCardExpiry = ViewBindings.findChildViewById(rootView, id);
      if (etCardExpiry == null) {
        break missingId;
      }

      id = R.id.etCardNumberView;
      FortCardNumberView etCardNumberView = ViewBindings.findChildViewById(rootView, id);
      if (etCardNumberView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.icMasterCard;
      ImageView icMasterCard = ViewBindings.findChildViewById(rootView, id);
      if (icMasterCard == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivVisaIcon;
      ImageView ivVisaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVisaIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      RelativeLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rememberMeRL;
      LinearLayout rememberMeRL = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeRL == null) {
        break missingId;
      }

      id = R.id.rememberMeTB;
      ToggleButton rememberMeTB = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeTB == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all nineteen lookups succeed, and it throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ActivityCcPaymentBinding((ConstraintLayout) rootView, amountTV, appbarLayout,
          btnPay, cardHolderNameView, cvPaymentCard, etCardCvv, etCardExpiry, etCardNumberView,
          guideline, guideline2, icMasterCard, imageView, ivVisaIcon, linearLayout, loadingContainer,
          progressLoading, rememberMeRL, rememberMeTB, toolbar);
    }
    // getResourceName turns the numeric id back into its resource name, so the message names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
