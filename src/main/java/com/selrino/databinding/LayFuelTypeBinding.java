/*
 * Binds the lay_fuel_type layout: a LinearLayout root, also exposed as layFuelTypeContainer,
 * holding a CustomTextView label and a RecyclerView. bind requires both children and otherwise
 * throws a NullPointerException naming the missing id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LayFuelTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layFuelTypeContainer;

  @NonNull
  public final RecyclerView rvFuelTypeOptions;

  @NonNull
  public final CustomTextView txtFuelTypeLbl;

  private LayFuelTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layFuelTypeContainer, @NonNull RecyclerView rvFuelTypeOptions,
      @NonNull CustomTextView txtFuelTypeLbl) {
    this.rootView = rootView;
    this.layFuelTypeContainer = layFuelTypeContainer;
    this.rvFuelTypeOptions = rvFuelTypeOptions;
    this.txtFuelTypeLbl = txtFuelTypeLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayFuelTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayFuelTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here. It is attached in the next step, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lay_fuel_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayFuelTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the container itself; a root of another type throws ClassCastException before
      // either child is searched for.
      LinearLayout layFuelTypeContainer = (LinearLayout) rootView;

      // id is set before each lookup so that, if rvFuelTypeOptions is missing, the message names
      // it and not txtFuelTypeLbl.
      id = R.id.rvFuelTypeOptions;
      RecyclerView rvFuelTypeOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvFuelTypeOptions == null) {
        break missingId;
      }

      id = R.id.txtFuelTypeLbl;
      CustomTextView txtFuelTypeLbl = ViewBindings.findChildViewById(rootView, id);
      if (txtFuelTypeLbl == null) {
        break missingId;
      }

      return new LayFuelTypeBinding((LinearLayout) rootView, layFuelTypeContainer, rvFuelTypeOptions,
          txtFuelTypeLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
