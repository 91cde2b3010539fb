/*
 * Binds the vehicles-list dialog layout, whose root is a NestedScrollView, to eleven typed child
 * views: image buttons, linear and relative layouts, a RecyclerView and CustomTextViews. The
 * inflate overloads inflate R.layout.dialog_vehicles_list and pass the root to bind. bind looks up
 * each child by id in a fixed order and builds the binding only if all eleven are present.
 * Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogVehiclesListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView ivDismiss;

  @NonNull
  public final AppCompatImageView ivHelpContinue;

  @NonNull
  public final LinearLayout llEmptyList;

  /**
   * A separate child with its own id inside the layout. It is not the same view as rootView.
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final RecyclerView rcvVehicles;

  @NonNull
  public final RelativeLayout rlActivate;

  @NonNull
  public final RelativeLayout rlBuy;

  @NonNull
  public final RelativeLayout rlContinue;

  @NonNull
  public final CustomTextView tvActivate;

  @NonNull
  public final CustomTextView tvBuy;

  @NonNull
  public final CustomTextView tvOnDemand;

  /**
   * Private constructor. Each argument is a view that bind has already found, so none of the
   * public fields can be null.
   */
  private DialogVehiclesListBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView ivDismiss, @NonNull AppCompatImageView ivHelpContinue,
      @NonNull LinearLayout llEmptyList, @NonNull LinearLayout llRootView,
      @NonNull RecyclerView rcvVehicles, @NonNull RelativeLayout rlActivate,
      @NonNull RelativeLayout rlBuy, @NonNull RelativeLayout rlContinue,
      @NonNull CustomTextView tvActivate, @NonNull CustomTextView tvBuy,
      @NonNull CustomTextView tvOnDemand) {
    this.rootView = rootView;
    this.ivDismiss = ivDismiss;
    this.ivHelpContinue = ivHelpContinue;
    this.llEmptyList = llEmptyList;
    this.llRootView = llRootView;
    this.rcvVehicles = rcvVehicles;
    this.rlActivate = rlActivate;
    this.rlBuy = rlBuy;
    this.rlContinue = rlContinue;
    this.tvActivate = tvActivate;
    this.tvBuy = tvBuy;
    this.tvOnDemand = tvOnDemand;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVehiclesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVehiclesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given. The parent only shapes the
    // layout params, and attaching happens in the branch below.
    View root = inflater.inflate(R.layout.dialog_vehicles_list, parent, false);
    if (attachToParent) {
      // addView runs only for attachToParent true, so a null parent with true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVehiclesListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error path after the
    // block.
    missingId: {
      // id is updated before each lookup, so on a break it identifies exactly the view that was
      // absent.
      id = R.id.ivDismiss;
      AppCompatImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.ivHelpContinue;
      AppCompatImageView ivHelpContinue = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpContinue == null) {
        break missingId;
      }

      id = R.id.llEmptyList;
      LinearLayout llEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyList == null) {
        break missingId;
      }

      id = R.id.llRootView;
      LinearLayout llRootView = ViewBindings.findChildViewById(rootView, id);
      if (llRootView == null) {
        break missingId;
      }

      id = R.id.rcvVehicles;
      // Returned as a plain RecyclerView. No adapter or layout manager is set here.
      RecyclerView rcvVehicles = ViewBindings.findChildViewById(rootView, id);
      if (rcvVehicles == null) {
        break missingId;
      }

      id = R.id.rlActivate;
      RelativeLayout rlActivate = ViewBindings.findChildViewById(rootView, id);
      if (rlActivate == null) {
        break missingId;
      }

      id = R.id.rlBuy;
      RelativeLayout rlBuy = ViewBindings.findChildViewById(rootView, id);
      if (rlBuy == null) {
        break missingId;
      }

      id = R.id.rlContinue;
      RelativeLayout rlContinue = ViewBindings.findChildViewById(rootView, id);
      if (rlContinue == null) {
        break missingId;
      }

      id = R.id.tvActivate;
      CustomTextView tvActivate = ViewBindings.findChildViewById(rootView, id);
      if (tvActivate == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      CustomTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvOnDemand;
      CustomTextView tvOnDemand = ViewBindings.findChildViewById(rootView, id);
      if (tvOnDemand == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast requires the root to be a
      // NestedScrollView.
      return new DialogVehiclesListBinding((NestedScrollView) rootView, ivDismiss, ivHelpContinue,
          llEmptyList, llRootView, rcvVehicles, rlActivate, rlBuy, rlContinue, tvActivate, tvBuy,
          tvOnDemand);
    }
    // Example: if ivDismiss and ivHelpContinue are found but llEmptyList is not, id is
    // R.id.llEmptyList, and its resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
