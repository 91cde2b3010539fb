/*
 * Inflates or wraps the lay_registration_photo layout and exposes its single required child, the
 * AppCompatImageView with ID icMicrophone. Every inflate path ends in bind. bind casts the root to
 * LinearLayout, finds that child beneath it, and either builds the binding or throws a
 * NullPointerException naming the absent ID.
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

import com.selrino.R;

public final class LayRegistrationPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icMicrophone;

  private LayRegistrationPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icMicrophone) {
    this.rootView = rootView;
    this.icMicrophone = icMicrophone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayRegistrationPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayRegistrationPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; addView attaches the view afterwards, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.lay_registration_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayRegistrationPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icMicrophone;
      // findChildViewById searches under rootView; a null result breaks out with id holding
      // R.id.icMicrophone for the error message.
      AppCompatImageView icMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (icMicrophone == null) {
        break missingId;
      }

      return new LayRegistrationPhotoBinding((LinearLayout) rootView, icMicrophone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
