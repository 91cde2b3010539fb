/*
 * Inflates or wraps the layout_navigation_drawer layout, whose LinearLayout root must contain a
 * RecyclerView with ID recHomeMenu. The inflate overloads feed bind, which searches for that child
 * beneath the root and wraps both. If the child is missing, bind throws a NullPointerException
 * carrying its resource name.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class LayoutNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recHomeMenu;

  private LayoutNavigationDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recHomeMenu) {
    this.rootView = rootView;
    this.recHomeMenu = recHomeMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the layout's own root rather than the parent, and that
    // root is what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.layout_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the search, so the error path below can name the view if the break
      // is taken.
      id = R.id.recHomeMenu;
      RecyclerView recHomeMenu = ViewBindings.findChildViewById(rootView, id);
      if (recHomeMenu == null) {
        break missingId;
      }

      return new LayoutNavigationDrawerBinding((LinearLayout) rootView, recHomeMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
