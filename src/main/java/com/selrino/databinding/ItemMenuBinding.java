/*
 * Wraps the item_menu layout, whose LinearLayout root must contain a CustomTextView with id
 * txtMenuItemName. inflate builds the view tree and hands it to bind, which finds the child, casts
 * the root and constructs the binding, so callers reach the text view through txtMenuItemName and
 * the tree through getRoot.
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

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView txtMenuItemName;

  private ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView txtMenuItemName) {
    this.rootView = rootView;
    this.txtMenuItemName = txtMenuItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not resolved against any container, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.txtMenuItemName;
      CustomTextView txtMenuItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuItemName == null) {
        break missingId;
      }

      // The cast assumes the passed root is a LinearLayout; binding a view of another type throws
      // ClassCastException here, after the child lookup has already succeeded.
      return new ItemMenuBinding((LinearLayout) rootView, txtMenuItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
