/*
 * Inflates or wraps the lay_spinner_item_style layout, whose root is a CheckedTextView with no
 * named children, so the binding holds only the root. Both inflate overloads reach bind, which
 * rejects null and casts.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrino.R;

public final class LaySpinnerItemStyleBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  private LaySpinnerItemStyleBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySpinnerItemStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySpinnerItemStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, supplies layout parameters only; attaching waits for addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.lay_spinner_item_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaySpinnerItemStyleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    return new LaySpinnerItemStyleBinding((CheckedTextView) rootView);
  }
}
