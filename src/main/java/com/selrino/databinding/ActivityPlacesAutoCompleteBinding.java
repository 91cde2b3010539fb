/*
 * Binds the activity_places_auto_complete layout, holding its LinearLayout root, a back
 * ImageButton and a Toolbar; inflate builds the tree and bind finds both children by id or throws,
 * naming the first one missing.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class ActivityPlacesAutoCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnServicesBack;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPlacesAutoCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnServicesBack, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnServicesBack = btnServicesBack;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlacesAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlacesAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; addView below attaches it on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_places_auto_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlacesAutoCompleteBinding bind(@NonNull View rootView) {
    int id;
    // The block is left with id holding the current lookup, so if btn_services_back and toolbar
    // are both missing the message names btn_services_back.
    missingId: {
      id = R.id.btn_services_back;
      ImageButton btnServicesBack = ViewBindings.findChildViewById(rootView, id);
      if (btnServicesBack == null) {
        break missingId;
      }

      // Toolbar is the plain androidx widget here, kept as found with no nested binding.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after both children are found.
      return new ActivityPlacesAutoCompleteBinding((LinearLayout) rootView, btnServicesBack,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
