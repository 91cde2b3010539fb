/*
 * Binds the service_item layout, a ConstraintLayout root holding a Barrier, an AppCompatImageView
 * icon, four CustomTextViews and a separator View. inflate builds the tree and passes the root to
 * bind. bind resolves the seven children by id in a fixed order and creates the binding only when
 * every one is found. A null from any lookup ends the search, and bind throws NullPointerException
 * that names that id, so callers never see a binding with a null field.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ServiceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper view; it is found and required like the visible views, so a layout
   * that drops it fails bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView imgServiceItemIcon;

  @NonNull
  public final CustomTextView txtServiceDescription;

  @NonNull
  public final CustomTextView txtServiceItemName;

  /**
   * Both price views are required; bind fails if either is absent, even if only one is ever shown.
   */
  @NonNull
  public final CustomTextView txtServiceItemNewPrice;

  @NonNull
  public final CustomTextView txtServiceItemPrice;

  /**
   * Typed as a plain View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View viewSeparator;

  private ServiceItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView imgServiceItemIcon,
      @NonNull CustomTextView txtServiceDescription, @NonNull CustomTextView txtServiceItemName,
      @NonNull CustomTextView txtServiceItemNewPrice, @NonNull CustomTextView txtServiceItemPrice,
      @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.imgServiceItemIcon = imgServiceItemIcon;
    this.txtServiceDescription = txtServiceDescription;
    this.txtServiceItemName = txtServiceItemName;
    this.txtServiceItemNewPrice = txtServiceItemNewPrice;
    this.txtServiceItemPrice = txtServiceItemPrice;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params; when attachToParent is true it must be non-null for
    // the addView call.
    View root = inflater.inflate(R.layout.service_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is the order of the error check. For example, if barrier and the icon exist
    // but txt_service_description does not, id is left at R.id.txt_service_description, the
    // remaining four lookups are skipped, and that is the name reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.img_service_item_icon;
      AppCompatImageView imgServiceItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgServiceItemIcon == null) {
        break missingId;
      }

      id = R.id.txt_service_description;
      CustomTextView txtServiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceDescription == null) {
        break missingId;
      }

      id = R.id.txt_service_item_name;
      CustomTextView txtServiceItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceItemName == null) {
        break missingId;
      }

      id = R.id.txt_service_item_new_price;
      CustomTextView txtServiceItemNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceItemNewPrice == null) {
        break missingId;
      }

      id = R.id.txt_service_item_price;
      CustomTextView txtServiceItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceItemPrice == null) {
        break missingId;
      }

      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ServiceItemBinding((ConstraintLayout) rootView, barrier, imgServiceItemIcon,
          txtServiceDescription, txtServiceItemName, txtServiceItemNewPrice, txtServiceItemPrice,
          viewSeparator);
    }
    // getResourceName gives a package:id/entry string for the last id tried; it throws
    // Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
