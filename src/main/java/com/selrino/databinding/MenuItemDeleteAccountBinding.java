/*
 * Wraps the menu_item_delete_account layout, whose root is itself a CustomTextView, so the binding
 * gives one view under two names, getRoot and tvPlaceName. inflate builds the view and calls bind,
 * which only casts the root because there are no children to look up.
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

public final class MenuItemDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView tvPlaceName;

  private MenuItemDeleteAccountBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView tvPlaceName) {
    this.rootView = rootView;
    this.tvPlaceName = tvPlaceName;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.menu_item_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemDeleteAccountBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of the binding; it
    // throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a CustomTextView or the cast throws ClassCastException.
    CustomTextView tvPlaceName = (CustomTextView) rootView;

    return new MenuItemDeleteAccountBinding((CustomTextView) rootView, tvPlaceName);
  }
}
