/*
 * Holds the ten child views of the item_user_memberships layout under its LinearLayout root: four
 * AppCompatImageView and six CustomTextView. Callers read them through final fields instead of
 * repeating findViewById calls. The inflate overloads build the tree from the layout resource and
 * pass it to bind. bind looks up each child by id and builds the holder only after every lookup
 * succeeds. All fields are final and set once in the private constructor, so a binding stays tied
 * to the single view tree it was built from.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ItemUserMembershipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgExpired;

  @NonNull
  public final AppCompatImageView imgMembershipDetailsArrow;

  @NonNull
  public final AppCompatImageView imgMembershipStatus;

  @NonNull
  public final AppCompatImageView ivVehicle;

  @NonNull
  public final CustomTextView tvVehicleInfo;

  @NonNull
  public final CustomTextView tvVehicleInfoTitle;

  @NonNull
  public final CustomTextView txtExpiredLbl;

  @NonNull
  public final CustomTextView txtMembershipExpireDate;

  @NonNull
  public final CustomTextView txtMembershipStatus;

  @NonNull
  public final CustomTextView txtMembershipType;

  /**
   * Only bind calls this constructor, and bind has already checked every argument against null. So
   * each field is non-null for the life of the binding.
   */
  private ItemUserMembershipsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgExpired, @NonNull AppCompatImageView imgMembershipDetailsArrow,
      @NonNull AppCompatImageView imgMembershipStatus, @NonNull AppCompatImageView ivVehicle,
      @NonNull CustomTextView tvVehicleInfo, @NonNull CustomTextView tvVehicleInfoTitle,
      @NonNull CustomTextView txtExpiredLbl, @NonNull CustomTextView txtMembershipExpireDate,
      @NonNull CustomTextView txtMembershipStatus, @NonNull CustomTextView txtMembershipType) {
    this.rootView = rootView;
    this.imgExpired = imgExpired;
    this.imgMembershipDetailsArrow = imgMembershipDetailsArrow;
    this.imgMembershipStatus = imgMembershipStatus;
    this.ivVehicle = ivVehicle;
    this.tvVehicleInfo = tvVehicleInfo;
    this.tvVehicleInfoTitle = tvVehicleInfoTitle;
    this.txtExpiredLbl = txtExpiredLbl;
    this.txtMembershipExpireDate = txtMembershipExpireDate;
    this.txtMembershipStatus = txtMembershipStatus;
    this.txtMembershipType = txtMembershipType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserMembershipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until something adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserMembershipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params, and attachment happens by hand below.
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_user_memberships, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserMembershipsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, so the error below can name it.
    int id;
    // The children are checked in a fixed order, and the first absent one ends the search. For
    // example, if imgExpired is found but imgMembershipDetailsArrow is not, id still holds
    // R.id.imgMembershipDetailsArrow when control leaves the block, and the later eight children
    // are never looked up. Only that one id appears in the error.
    missingId: {
      id = R.id.imgExpired;
      AppCompatImageView imgExpired = ViewBindings.findChildViewById(rootView, id);
      if (imgExpired == null) {
        break missingId;
      }

      id = R.id.imgMembershipDetailsArrow;
      AppCompatImageView imgMembershipDetailsArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgMembershipDetailsArrow == null) {
        break missingId;
      }

      id = R.id.imgMembershipStatus;
      AppCompatImageView imgMembershipStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgMembershipStatus == null) {
        break missingId;
      }

      id = R.id.ivVehicle;
      AppCompatImageView ivVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.tvVehicleInfo;
      CustomTextView tvVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleInfo == null) {
        break missingId;
      }

      id = R.id.tvVehicleInfoTitle;
      CustomTextView tvVehicleInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleInfoTitle == null) {
        break missingId;
      }

      id = R.id.txtExpiredLbl;
      CustomTextView txtExpiredLbl = ViewBindings.findChildViewById(rootView, id);
      if (txtExpiredLbl == null) {
        break missingId;
      }

      id = R.id.txtMembershipExpireDate;
      CustomTextView txtMembershipExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (txtMembershipExpireDate == null) {
        break missingId;
      }

      id = R.id.txtMembershipStatus;
      CustomTextView txtMembershipStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtMembershipStatus == null) {
        break missingId;
      }

      id = R.id.txtMembershipType;
      CustomTextView txtMembershipType = ViewBindings.findChildViewById(rootView, id);
      if (txtMembershipType == null) {
        break missingId;
      }

      // Control reaches this line only when all ten lookups returned a view. The cast requires the
      // bound root to be a LinearLayout, and any other type throws ClassCastException.
      return new ItemUserMembershipsBinding((LinearLayout) rootView, imgExpired,
          imgMembershipDetailsArrow, imgMembershipStatus, ivVehicle, tvVehicleInfo, tvVehicleInfoTitle,
          txtExpiredLbl, txtMembershipExpireDate, txtMembershipStatus, txtMembershipType);
    }
    // getResourceName turns the numeric id left by the failed lookup into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
