/*
 * Binds the views of the activity_in_route layout to typed final fields, so callers can reach them
 * without repeated id lookups. A caller either calls inflate, which inflates the layout and passes
 * the new root to bind, or calls bind on a root that was inflated elsewhere. bind finds each
 * required child in a fixed order and builds the holder only when all of them are present.
 * Otherwise it throws, naming the first id it could not find. The layout root must be a
 * RelativeLayout, which is exposed through getRoot and also through rlRootView.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityInRouteBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind sets it to the same object it stores in rlRootView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView crRequestInfo;

  @NonNull
  public final CardView cvUserReceipt;

  @NonNull
  public final FloatingActionButton fbCallCenter;

  @NonNull
  public final FloatingActionButton fbMyLocationBtn;

  @NonNull
  public final AppCompatImageView icReceipt;

  @NonNull
  public final AppCompatImageView ivDismiss;

  @NonNull
  public final AppCompatImageView ivServiceIcon;

  @NonNull
  public final LinearLayout layRequestInfo;

  /**
   * Not found by id: bind fills it with the root view itself, so it and getRoot refer to the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlRootView;

  @NonNull
  public final CustomTextView tvCallProvider;

  @NonNull
  public final CustomTextView tvCancelRequest;

  @NonNull
  public final CustomTextView tvEta;

  @NonNull
  public final CustomTextView tvProvideVehicle;

  @NonNull
  public final CustomTextView tvProviderName;

  @NonNull
  public final CustomTextView tvRequestStatus;

  @NonNull
  public final LinearLayout vehicleInfo;

  /**
   * Private, so instances come only from bind, which passes values only after every lookup has
   * returned non-null.
   */
  private ActivityInRouteBinding(@NonNull RelativeLayout rootView, @NonNull CardView crRequestInfo,
      @NonNull CardView cvUserReceipt, @NonNull FloatingActionButton fbCallCenter,
      @NonNull FloatingActionButton fbMyLocationBtn, @NonNull AppCompatImageView icReceipt,
      @NonNull AppCompatImageView ivDismiss, @NonNull AppCompatImageView ivServiceIcon,
      @NonNull LinearLayout layRequestInfo, @NonNull RelativeLayout rlRootView,
      @NonNull CustomTextView tvCallProvider, @NonNull CustomTextView tvCancelRequest,
      @NonNull CustomTextView tvEta, @NonNull CustomTextView tvProvideVehicle,
      @NonNull CustomTextView tvProviderName, @NonNull CustomTextView tvRequestStatus,
      @NonNull LinearLayout vehicleInfo) {
    this.rootView = rootView;
    this.crRequestInfo = crRequestInfo;
    this.cvUserReceipt = cvUserReceipt;
    this.fbCallCenter = fbCallCenter;
    this.fbMyLocationBtn = fbMyLocationBtn;
    this.icReceipt = icReceipt;
    this.ivDismiss = ivDismiss;
    this.ivServiceIcon = ivServiceIcon;
    this.layRequestInfo = layRequestInfo;
    this.rlRootView = rlRootView;
    this.tvCallProvider = tvCallProvider;
    this.tvCancelRequest = tvCancelRequest;
    this.tvEta = tvEta;
    this.tvProvideVehicle = tvProvideVehicle;
    this.tvProviderName = tvProviderName;
    this.tvRequestStatus = tvRequestStatus;
    this.vehicleInfo = vehicleInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params, and the caller
    // must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent while
    // still returning the layout's own root, which bind needs; with attach true it would return
    // parent instead.
    View root = inflater.inflate(R.layout.activity_in_route, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInRouteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    // The labeled block lets each failed lookup leave with id still holding the resource that was
    // not found, so the code after the block can report it; a full pass returns from inside and
    // never reaches that code.
    missingId: {
      id = R.id.crRequestInfo;
      CardView crRequestInfo = ViewBindings.findChildViewById(rootView, id);
      if (crRequestInfo == null) {
        break missingId;
      }

      id = R.id.cvUserReceipt;
      CardView cvUserReceipt = ViewBindings.findChildViewById(rootView, id);
      if (cvUserReceipt == null) {
        break missingId;
      }

      id = R.id.fbCallCenter;
      FloatingActionButton fbCallCenter = ViewBindings.findChildViewById(rootView, id);
      if (fbCallCenter == null) {
        break missingId;
      }

      id = R.id.fbMyLocationBtn;
      FloatingActionButton fbMyLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbMyLocationBtn == null) {
        break missingId;
      }

      id = R.id.icReceipt;
      AppCompatImageView icReceipt = ViewBindings.findChildViewById(rootView, id);
      if (icReceipt == null) {
        break missingId;
      }

      id = R.id.ivDismiss;
      AppCompatImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.ivServiceIcon;
      AppCompatImageView ivServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceIcon == null) {
        break missingId;
      }

      id = R.id.layRequestInfo;
      LinearLayout layRequestInfo = ViewBindings.findChildViewById(rootView, id);
      if (layRequestInfo == null) {
        break missingId;
      }

      // The root is cast, not searched for, so this step cannot fail for a missing view; if the
      // inflated root is not a RelativeLayout, the cast throws ClassCastException.
      RelativeLayout rlRootView = (RelativeLayout) rootView;

      id = R.id.tvCallProvider;
      CustomTextView tvCallProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvCallProvider == null) {
        break missingId;
      }

      id = R.id.tvCancelRequest;
      CustomTextView tvCancelRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelRequest == null) {
        break missingId;
      }

      id = R.id.tvEta;
      CustomTextView tvEta = ViewBindings.findChildViewById(rootView, id);
      if (tvEta == null) {
        break missingId;
      }

      id = R.id.tvProvideVehicle;
      CustomTextView tvProvideVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvProvideVehicle == null) {
        break missingId;
      }

      id = R.id.tvProviderName;
      CustomTextView tvProviderName = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderName == null) {
        break missingId;
      }

      id = R.id.tvRequestStatus;
      CustomTextView tvRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestStatus == null) {
        break missingId;
      }

      id = R.id.vehicleInfo;
      LinearLayout vehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast a second time, with the same
      // result as the cast stored in rlRootView.
      return new ActivityInRouteBinding((RelativeLayout) rootView, crRequestInfo, cvUserReceipt,
          fbCallCenter, fbMyLocationBtn, icReceipt, ivDismiss, ivServiceIcon, layRequestInfo,
          rlRootView, tvCallProvider, tvCancelRequest, tvEta, tvProvideVehicle, tvProviderName,
          tvRequestStatus, vehicleInfo);
    }
    // getResourceName turns the int id into its full resource name. For example, if tvEta were
    // absent, the message would end in "id/tvEta". Because the checks run in field order, only the
    // first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
