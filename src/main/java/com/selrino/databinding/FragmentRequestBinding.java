/*
 * Binds the request screen's layout, whose root is a CoordinatorLayout, and exposes twenty-two
 * public view fields for buttons, the menu, the user balance, the vehicle and status indicators,
 * the sheet and the progress bar. Both inflate overloads turn the layout resource into a view tree
 * and pass it to bind. bind checks twenty-one children by id in a fixed order and takes the
 * remaining field, mainContent, from the root itself. Only after every lookup succeeds does bind
 * call the private constructor, so a finished binding never holds a null field. Any absent child
 * makes bind throw, naming the first one missing in that order.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class FragmentRequestBinding implements ViewBinding {
  /**
   * Same object as the public mainContent field; kept private so getRoot is the typed way to reach
   * the root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnRequestFragmentBack;

  @NonNull
  public final Button btnRequestFragmentOpenSheet;

  @NonNull
  public final CardView cvUserBalance;

  @NonNull
  public final FloatingActionButton fbMyLocationBtn;

  @NonNull
  public final FrameLayout frMenu;

  @NonNull
  public final ImageView imgRequestFragmentPin;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivMenuBadge;

  @NonNull
  public final LinearLayout layImgMarker;

  @NonNull
  public final RelativeLayout layoutReqeuestStatusIndicator;

  @NonNull
  public final LinearLayout linRequestFragmentSheet;

  @NonNull
  public final LinearLayout llUserBalance;

  /**
   * Not a child: bind assigns the root view here, so this field and getRoot return one and the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final ProgressBar prvRequestFragmentProgress;

  @NonNull
  public final RelativeLayout relRequestFragmentOpenSheet;

  @NonNull
  public final RelativeLayout rlMenuVehicleIndicator;

  @NonNull
  public final RelativeLayout rlVehicleIndicator;

  @NonNull
  public final CustomTextView text;

  @NonNull
  public final CustomTextView tvCurrency;

  @NonNull
  public final CustomTextView tvUserBalance;

  @NonNull
  public final CustomTextView txtVehicleIndicator;

  @NonNull
  public final CustomTextView txtViewRequestStatus;

  private FragmentRequestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnRequestFragmentBack, @NonNull Button btnRequestFragmentOpenSheet,
      @NonNull CardView cvUserBalance, @NonNull FloatingActionButton fbMyLocationBtn,
      @NonNull FrameLayout frMenu, @NonNull ImageView imgRequestFragmentPin,
      @NonNull AppCompatImageView ivMenu, @NonNull AppCompatImageView ivMenuBadge,
      @NonNull LinearLayout layImgMarker, @NonNull RelativeLayout layoutReqeuestStatusIndicator,
      @NonNull LinearLayout linRequestFragmentSheet, @NonNull LinearLayout llUserBalance,
      @NonNull CoordinatorLayout mainContent, @NonNull ProgressBar prvRequestFragmentProgress,
      @NonNull RelativeLayout relRequestFragmentOpenSheet,
      @NonNull RelativeLayout rlMenuVehicleIndicator, @NonNull RelativeLayout rlVehicleIndicator,
      @NonNull CustomTextView text, @NonNull CustomTextView tvCurrency,
      @NonNull CustomTextView tvUserBalance, @NonNull CustomTextView txtVehicleIndicator,
      @NonNull CustomTextView txtViewRequestStatus) {
    this.rootView = rootView;
    this.btnRequestFragmentBack = btnRequestFragmentBack;
    this.btnRequestFragmentOpenSheet = btnRequestFragmentOpenSheet;
    this.cvUserBalance = cvUserBalance;
    this.fbMyLocationBtn = fbMyLocationBtn;
    this.frMenu = frMenu;
    this.imgRequestFragmentPin = imgRequestFragmentPin;
    this.ivMenu = ivMenu;
    this.ivMenuBadge = ivMenuBadge;
    this.layImgMarker = layImgMarker;
    this.layoutReqeuestStatusIndicator = layoutReqeuestStatusIndicator;
    this.linRequestFragmentSheet = linRequestFragmentSheet;
    this.llUserBalance = llUserBalance;
    this.mainContent = mainContent;
    this.prvRequestFragmentProgress = prvRequestFragmentProgress;
    this.relRequestFragmentOpenSheet = relRequestFragmentOpenSheet;
    this.rlMenuVehicleIndicator = rlMenuVehicleIndicator;
    this.rlVehicleIndicator = rlVehicleIndicator;
    this.text = text;
    this.tvCurrency = tvCurrency;
    this.tvUserBalance = tvUserBalance;
    this.txtVehicleIndicator = txtVehicleIndicator;
    this.txtViewRequestStatus = txtViewRequestStatus;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added by the
    // explicit addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, then breaks out of this block on null, skipping all later
    // lookups. For example, if ivMenu and text were both absent, id would still equal R.id.ivMenu
    // at the break, and the message would name only ivMenu.
    missingId: {
      id = R.id.btnRequestFragmentBack;
      ImageButton btnRequestFragmentBack = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestFragmentBack == null) {
        break missingId;
      }

      id = R.id.btnRequestFragmentOpenSheet;
      Button btnRequestFragmentOpenSheet = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestFragmentOpenSheet == null) {
        break missingId;
      }

      id = R.id.cvUserBalance;
      CardView cvUserBalance = ViewBindings.findChildViewById(rootView, id);
      if (cvUserBalance == null) {
        break missingId;
      }

      id = R.id.fbMyLocationBtn;
      FloatingActionButton fbMyLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbMyLocationBtn == null) {
        break missingId;
      }

      id = R.id.frMenu;
      FrameLayout frMenu = ViewBindings.findChildViewById(rootView, id);
      if (frMenu == null) {
        break missingId;
      }

      id = R.id.imgRequestFragmentPin;
      ImageView imgRequestFragmentPin = ViewBindings.findChildViewById(rootView, id);
      if (imgRequestFragmentPin == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivMenuBadge;
      AppCompatImageView ivMenuBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuBadge == null) {
        break missingId;
      }

      id = R.id.layImgMarker;
      LinearLayout layImgMarker = ViewBindings.findChildViewById(rootView, id);
      if (layImgMarker == null) {
        break missingId;
      }

      id = R.id.layoutReqeuestStatusIndicator;
      RelativeLayout layoutReqeuestStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutReqeuestStatusIndicator == null) {
        break missingId;
      }

      id = R.id.linRequestFragmentSheet;
      LinearLayout linRequestFragmentSheet = ViewBindings.findChildViewById(rootView, id);
      if (linRequestFragmentSheet == null) {
        break missingId;
      }

      id = R.id.llUserBalance;
      LinearLayout llUserBalance = ViewBindings.findChildViewById(rootView, id);
      if (llUserBalance == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for, so this field can never be the
      // missing one. A root of any other type throws ClassCastException here, partway through the
      // checks.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.prvRequestFragmentProgress;
      ProgressBar prvRequestFragmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (prvRequestFragmentProgress == null) {
        break missingId;
      }

      id = R.id.relRequestFragmentOpenSheet;
      RelativeLayout relRequestFragmentOpenSheet = ViewBindings.findChildViewById(rootView, id);
      if (relRequestFragmentOpenSheet == null) {
        break missingId;
      }

      id = R.id.rlMenuVehicleIndicator;
      RelativeLayout rlMenuVehicleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuVehicleIndicator == null) {
        break missingId;
      }

      id = R.id.rlVehicleIndicator;
      RelativeLayout rlVehicleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rlVehicleIndicator == null) {
        break missingId;
      }

      id = R.id.text;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      CustomTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvUserBalance;
      CustomTextView tvUserBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvUserBalance == null) {
        break missingId;
      }

      id = R.id.txtVehicleIndicator;
      CustomTextView txtVehicleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleIndicator == null) {
        break missingId;
      }

      id = R.id.txtViewRequestStatus;
      CustomTextView txtViewRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtViewRequestStatus == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null views.
      return new FragmentRequestBinding((CoordinatorLayout) rootView, btnRequestFragmentBack,
          btnRequestFragmentOpenSheet, cvUserBalance, fbMyLocationBtn, frMenu,
          imgRequestFragmentPin, ivMenu, ivMenuBadge, layImgMarker, layoutReqeuestStatusIndicator,
          linRequestFragmentSheet, llUserBalance, mainContent, prvRequestFragmentProgress,
          relRequestFragmentOpenSheet, rlMenuVehicleIndicator, rlVehicleIndicator, text, tvCurrency,
          tvUserBalance, txtVehicleIndicator, txtViewRequestStatus);
    }
    // Resolves the failing id to its package:type/entry name, so the message names the view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
