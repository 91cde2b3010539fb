/*
 * Wraps the inflated view_package_pending layout, whose root is a LinearLayout, and hands back
 * that root.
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

/**
 * Binds view_package_pending, the notice shown while a membership is still being processed. It
 * has no child views of its own to bind.
 */
public final class ViewPackagePendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewPackagePendingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackagePendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackagePendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the view returned is the layout's own root
    // rather than the parent; it is added by hand below when asked.
    View root = inflater.inflate(R.layout.view_package_pending, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackagePendingBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new ViewPackagePendingBinding((LinearLayout) rootView);
  }
}
