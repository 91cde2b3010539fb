/*
 * Wraps the item_vehicle layout, whose root is a ConstraintLayout, and exposes its eight children
 * through final fields. These are an ImageView, an AppCompatImageView, two RelativeLayout
 * containers and four CustomTextView. inflate builds the tree and hands it to bind. bind finds
 * each child by id in a fixed order and only then calls the private constructor, so a finished
 * binding never holds a null field.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ItemVehicleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final AppCompatImageView ivCarPhoto;

  @NonNull
  public final RelativeLayout layPlateNumber;

  @NonNull
  public final RelativeLayout layVehicleName;

  @NonNull
  public final CustomTextView tvPlateNumberTitle;

  @NonNull
  public final CustomTextView tvVehicleName;

  @NonNull
  public final CustomTextView tvVehiclePlateNumber;

  @NonNull
  public final CustomTextView tvVehicleTitle;

  private ItemVehicleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgRemove,
      @NonNull AppCompatImageView ivCarPhoto, @NonNull RelativeLayout layPlateNumber,
      @NonNull RelativeLayout layVehicleName, @NonNull CustomTextView tvPlateNumberTitle,
      @NonNull CustomTextView tvVehicleName, @NonNull CustomTextView tvVehiclePlateNumber,
      @NonNull CustomTextView tvVehicleTitle) {
    this.rootView = rootView;
    this.imgRemove = imgRemove;
    this.ivCarPhoto = ivCarPhoto;
    this.layPlateNumber = layPlateNumber;
    this.layVehicleName = layVehicleName;
    this.tvPlateNumberTitle = tvPlateNumberTitle;
    this.tvVehicleName = tvVehicleName;
    this.tvVehiclePlateNumber = tvVehiclePlateNumber;
    this.tvVehicleTitle = tvVehicleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params come only from the layout itself
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while parent still supplies layout
    // params. When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, so the error below can name it.
    int id;
    // Every lookup sets id before it runs, so the id of the first missing view survives the break.
    // For example, if imgRemove, ivCarPhoto and layPlateNumber are found but layVehicleName is
    // not, id ends as R.id.layVehicleName and the four text views are never searched.
    missingId: {
      id = R.id.imgRemove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.ivCarPhoto;
      AppCompatImageView ivCarPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivCarPhoto == null) {
        break missingId;
      }

      id = R.id.layPlateNumber;
      // The layout containers are looked up by id the same way as the leaf views, so removing
      // either RelativeLayout from the layout fails binding even if its text views remain.
      RelativeLayout layPlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (layPlateNumber == null) {
        break missingId;
      }

      id = R.id.layVehicleName;
      RelativeLayout layVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (layVehicleName == null) {
        break missingId;
      }

      id = R.id.tvPlateNumberTitle;
      CustomTextView tvPlateNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlateNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvVehicleName;
      CustomTextView tvVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleName == null) {
        break missingId;
      }

      id = R.id.tvVehiclePlateNumber;
      CustomTextView tvVehiclePlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVehiclePlateNumber == null) {
        break missingId;
      }

      id = R.id.tvVehicleTitle;
      CustomTextView tvVehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleTitle == null) {
        break missingId;
      }

      // This line runs only when all eight lookups found a view. The root must be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new ItemVehicleBinding((ConstraintLayout) rootView, imgRemove, ivCarPhoto,
          layPlateNumber, layVehicleName, tvPlateNumberTitle, tvVehicleName, tvVehiclePlateNumber,
          tvVehicleTitle);
    }
    // The message names the resource behind the id that stopped the lookup, not its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
