/*
 * Binds the lay_pick_drop_service layout: a LinearLayout root, also exposed as
 * linStepPickAndDropContainer, holding two CustomTextViews, btnPickDropPickupLocation and
 * btnPickDropDropLocation. bind requires both and otherwise throws a NullPointerException naming
 * the missing id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LayPickDropServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnPickDropDropLocation;

  @NonNull
  public final CustomTextView btnPickDropPickupLocation;

  @NonNull
  public final LinearLayout linStepPickAndDropContainer;

  private LayPickDropServiceBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnPickDropDropLocation,
      @NonNull CustomTextView btnPickDropPickupLocation,
      @NonNull LinearLayout linStepPickAndDropContainer) {
    this.rootView = rootView;
    this.btnPickDropDropLocation = btnPickDropDropLocation;
    this.btnPickDropPickupLocation = btnPickDropPickupLocation;
    this.linStepPickAndDropContainer = linStepPickAndDropContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPickDropServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPickDropServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies layout params and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lay_pick_drop_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPickDropServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The drop view is looked up before the pickup view, so if both are missing the message
      // names btnPickDropDropLocation.
      id = R.id.btnPickDropDropLocation;
      CustomTextView btnPickDropDropLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDropDropLocation == null) {
        break missingId;
      }

      id = R.id.btnPickDropPickupLocation;
      CustomTextView btnPickDropPickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDropPickupLocation == null) {
        break missingId;
      }

      // Cast only after both lookups succeed, so a missing child is reported before a wrongly
      // typed root could throw ClassCastException.
      LinearLayout linStepPickAndDropContainer = (LinearLayout) rootView;

      return new LayPickDropServiceBinding((LinearLayout) rootView, btnPickDropDropLocation,
          btnPickDropPickupLocation, linStepPickAndDropContainer);
    }
    // id still holds the last id tried, which is the one that failed; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
