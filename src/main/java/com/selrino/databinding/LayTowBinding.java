/*
 * Inflates or wraps the lay_tow layout and holds typed references to ten views. They are the
 * CustomTextViews btnTowPickup and btnTowDropoff, an image view and a text view for each of
 * kilometer, minute and starting, the linTowPrices LinearLayout, and linStepTowContainer, which is
 * the root itself. Both inflate overloads end in bind, which finds the children in field order and
 * builds the binding only when all are found. The first absent child stops the search and raises a
 * NullPointerException that names it.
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

public final class LayTowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnTowDropoff;

  @NonNull
  public final CustomTextView btnTowPickup;

  @NonNull
  public final AppCompatImageView imgStepNotesKilometer;

  @NonNull
  public final AppCompatImageView imgStepNotesMinute;

  @NonNull
  public final AppCompatImageView imgStepNotesStarting;

  /**
   * This is the same object as rootView; bind assigns the cast root here instead of searching for
   * a child.
   */
  @NonNull
  public final LinearLayout linStepTowContainer;

  @NonNull
  public final LinearLayout linTowPrices;

  @NonNull
  public final CustomTextView txtStepKilometer;

  @NonNull
  public final CustomTextView txtStepMinute;

  @NonNull
  public final CustomTextView txtStepStarting;

  private LayTowBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView btnTowDropoff,
      @NonNull CustomTextView btnTowPickup, @NonNull AppCompatImageView imgStepNotesKilometer,
      @NonNull AppCompatImageView imgStepNotesMinute,
      @NonNull AppCompatImageView imgStepNotesStarting,
      @NonNull LinearLayout linStepTowContainer, @NonNull LinearLayout linTowPrices,
      @NonNull CustomTextView txtStepKilometer, @NonNull CustomTextView txtStepMinute,
      @NonNull CustomTextView txtStepStarting) {
    this.rootView = rootView;
    this.btnTowDropoff = btnTowDropoff;
    this.btnTowPickup = btnTowPickup;
    this.imgStepNotesKilometer = imgStepNotesKilometer;
    this.imgStepNotesMinute = imgStepNotesMinute;
    this.imgStepNotesStarting = imgStepNotesStarting;
    this.linStepTowContainer = linStepTowContainer;
    this.linTowPrices = linTowPrices;
    this.txtStepKilometer = txtStepKilometer;
    this.txtStepMinute = txtStepMinute;
    this.txtStepStarting = txtStepStarting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayTowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayTowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here; when attachToParent is true the root is
    // added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.lay_tow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayTowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when a null breaks out of this block, id names
    // exactly the view that was missing. For example, if all image views are present but
    // linTowPrices is absent, the break after that lookup leaves id as R.id.linTowPrices, and the
    // three text views are never searched.
    missingId: {
      id = R.id.btnTowDropoff;
      CustomTextView btnTowDropoff = ViewBindings.findChildViewById(rootView, id);
      if (btnTowDropoff == null) {
        break missingId;
      }

      id = R.id.btnTowPickup;
      CustomTextView btnTowPickup = ViewBindings.findChildViewById(rootView, id);
      if (btnTowPickup == null) {
        break missingId;
      }

      id = R.id.imgStepNotesKilometer;
      AppCompatImageView imgStepNotesKilometer = ViewBindings.findChildViewById(rootView, id);
      if (imgStepNotesKilometer == null) {
        break missingId;
      }

      id = R.id.imgStepNotesMinute;
      AppCompatImageView imgStepNotesMinute = ViewBindings.findChildViewById(rootView, id);
      if (imgStepNotesMinute == null) {
        break missingId;
      }

      id = R.id.imgStepNotesStarting;
      AppCompatImageView imgStepNotesStarting = ViewBindings.findChildViewById(rootView, id);
      if (imgStepNotesStarting == null) {
        break missingId;
      }

      // This value is taken from the root instead of being searched for, so this step cannot break
      // out; it still throws ClassCastException if the root is not a LinearLayout.
      LinearLayout linStepTowContainer = (LinearLayout) rootView;

      id = R.id.linTowPrices;
      LinearLayout linTowPrices = ViewBindings.findChildViewById(rootView, id);
      if (linTowPrices == null) {
        break missingId;
      }

      id = R.id.txtStepKilometer;
      CustomTextView txtStepKilometer = ViewBindings.findChildViewById(rootView, id);
      if (txtStepKilometer == null) {
        break missingId;
      }

      id = R.id.txtStepMinute;
      CustomTextView txtStepMinute = ViewBindings.findChildViewById(rootView, id);
      if (txtStepMinute == null) {
        break missingId;
      }

      id = R.id.txtStepStarting;
      CustomTextView txtStepStarting = ViewBindings.findChildViewById(rootView, id);
      if (txtStepStarting == null) {
        break missingId;
      }

      // The root is passed both as rootView and, through linStepTowContainer, as its own field.
      return new LayTowBinding((LinearLayout) rootView, btnTowDropoff, btnTowPickup,
          imgStepNotesKilometer, imgStepNotesMinute, imgStepNotesStarting, linStepTowContainer,
          linTowPrices, txtStepKilometer, txtStepMinute, txtStepStarting);
    }
    // getResourceName converts the failing numeric ID to its package-qualified name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
