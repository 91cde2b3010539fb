/*
 * Binds the lay_badge layout, whose RelativeLayout root holds one CustomTextView, ivNavBadge;
 * inflate creates the tree and bind returns a binding only if that child exists.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LayBadgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView ivNavBadge;

  private LayBadgeBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView ivNavBadge) {
    this.rootView = rootView;
    this.ivNavBadge = ivNavBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent, if given, only supplies layout params;
    // it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lay_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this single lookup fails, id still holds this id and its resource name goes into the
      // exception message.
      id = R.id.ivNavBadge;
      CustomTextView ivNavBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBadge == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException.
      return new LayBadgeBinding((RelativeLayout) rootView, ivNavBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
