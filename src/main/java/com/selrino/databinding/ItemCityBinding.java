/*
 * Binds a one-row city item whose LinearLayout root holds a single city text view. inflate feeds
 * the inflated tree to bind, which casts the root, finds txtCity and builds the binding, or throws
 * if txtCity is absent.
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

public final class ItemCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout layRootView;

  @NonNull
  public final CustomTextView txtCity;

  private ItemCityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layRootView,
      @NonNull CustomTextView txtCity) {
    this.rootView = rootView;
    this.layRootView = layRootView;
    this.txtCity = txtCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ItemCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // txtCity is the only lookup, so it is the only id the exception can ever name. A root that is
    // not a LinearLayout fails with ClassCastException before that lookup.
    missingId: {
      LinearLayout layRootView = (LinearLayout) rootView;

      id = R.id.txtCity;
      CustomTextView txtCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCity == null) {
        break missingId;
      }

      return new ItemCityBinding((LinearLayout) rootView, layRootView, txtCity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
