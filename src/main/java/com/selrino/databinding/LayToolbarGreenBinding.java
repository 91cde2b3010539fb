/*
 * Inflates or wraps the lay_toolbar_green layout, whose root is an androidx Toolbar holding a
 * CustomTextView with ID txtBaseTitle. bind casts the root, finds the title beneath it and returns
 * the binding. If the title is absent, bind throws a NullPointerException with its resource name.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LayToolbarGreenBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * This is the same object as rootView: bind casts the root once for this field and again for the
   * root argument.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtBaseTitle;

  private LayToolbarGreenBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull CustomTextView txtBaseTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.txtBaseTitle = txtBaseTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayToolbarGreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayToolbarGreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_toolbar_green, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayToolbarGreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is the root itself, so it needs no lookup and can never be reported missing; a
      // root that is not a Toolbar fails here with ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.txtBaseTitle;
      CustomTextView txtBaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBaseTitle == null) {
        break missingId;
      }

      return new LayToolbarGreenBinding((Toolbar) rootView, toolbar, txtBaseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
