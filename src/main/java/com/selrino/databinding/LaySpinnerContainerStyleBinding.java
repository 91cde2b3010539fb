/*
 * Inflates or wraps the lay_spinner_container_style layout, whose root is itself a CustomTextView.
 * bind searches for no child IDs; it only checks for null and casts the root.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LaySpinnerContainerStyleBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final CustomTextView txtSpinnerTitle2;

  private LaySpinnerContainerStyleBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView txtSpinnerTitle2) {
    this.rootView = rootView;
    this.txtSpinnerTitle2 = txtSpinnerTitle2;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySpinnerContainerStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySpinnerContainerStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_spinner_container_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaySpinnerContainerStyleBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException with the message rootView before the cast
    // is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomTextView fails here with ClassCastException.
    CustomTextView txtSpinnerTitle2 = (CustomTextView) rootView;

    return new LaySpinnerContainerStyleBinding((CustomTextView) rootView, txtSpinnerTitle2);
  }
}
