/*
 * Gives typed access to the views of the activity_promo_code layout. The inflate overloads build
 * the view tree and hand it to bind. bind looks up each required child by ID and stores them in
 * one holder whose fields are all final; callers read those fields and show getRoot(). A layout
 * that lacks any required child fails inside bind, not when a field is first used.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityPromoCodeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddPromoCode;

  @NonNull
  public final ImageView imgListEmpty;

  @NonNull
  public final RelativeLayout layEmptyList;

  @NonNull
  public final CoordinatorLayout layRootView;

  @NonNull
  public final RecyclerView rcvPromoCodes;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtBaseTitle;

  private ActivityPromoCodeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAddPromoCode, @NonNull ImageView imgListEmpty,
      @NonNull RelativeLayout layEmptyList, @NonNull CoordinatorLayout layRootView,
      @NonNull RecyclerView rcvPromoCodes, @NonNull Toolbar toolbar,
      @NonNull CustomTextView txtBaseTitle) {
    this.rootView = rootView;
    this.fabAddPromoCode = fabAddPromoCode;
    this.imgListEmpty = imgListEmpty;
    this.layEmptyList = layEmptyList;
    this.layRootView = layRootView;
    this.rcvPromoCodes = rcvPromoCodes;
    this.toolbar = toolbar;
    this.txtBaseTitle = txtBaseTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the returned view is the layout
    // root and not the parent; parent still supplies layout params. When attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromoCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the view that was not
    // found. If several views are missing, the order of these checks decides which ID the error
    // reports.
    missingId: {
      id = R.id.fabAddPromoCode;
      FloatingActionButton fabAddPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPromoCode == null) {
        break missingId;
      }

      id = R.id.imgListEmpty;
      ImageView imgListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgListEmpty == null) {
        break missingId;
      }

      id = R.id.layEmptyList;
      RelativeLayout layEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyList == null) {
        break missingId;
      }

      // The root itself is this view, so it is cast rather than looked up; a root of any other
      // type throws ClassCastException here.
      CoordinatorLayout layRootView = (CoordinatorLayout) rootView;

      id = R.id.rcvPromoCodes;
      RecyclerView rcvPromoCodes = ViewBindings.findChildViewById(rootView, id);
      if (rcvPromoCodes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtBaseTitle;
      CustomTextView txtBaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBaseTitle == null) {
        break missingId;
      }

      return new ActivityPromoCodeBinding((CoordinatorLayout) rootView, fabAddPromoCode,
          imgListEmpty, layEmptyList, layRootView, rcvPromoCodes, toolbar, txtBaseTitle);
    }
    // Reached only through a break. Example: if only toolbar is missing, id still holds
    // R.id.toolbar, and getResourceName gives a name like <package>:id/toolbar, so the message
    // reads Missing required view with ID: <package>:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
