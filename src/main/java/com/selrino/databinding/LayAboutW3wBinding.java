/*
 * Wraps the lay_about_w3w layout, whose root is a LinearLayout with no child views exposed. The
 * only state is that root, so bind just checks it against null and casts it.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrino.R;

public final class LayAboutW3wBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayAboutW3wBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayAboutW3wBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayAboutW3wBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_about_w3w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayAboutW3wBinding bind(@NonNull View rootView) {
    // With no child ids to check, the null check on the root is the only validation bind does.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new LayAboutW3wBinding((LinearLayout) rootView);
  }
}
