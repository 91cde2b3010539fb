/*
 * Binds the lay_list layout, whose CoordinatorLayout root holds a RecyclerView, a RelativeLayout
 * and an ImageView. inflate creates the tree and bind resolves the three children in order,
 * throwing a NullPointerException for the first one not found.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class LayListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView imgListEmpty;

  @NonNull
  public final RelativeLayout layEmptyList;

  @NonNull
  public final RecyclerView rcvRequests;

  private LayListBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView imgListEmpty,
      @NonNull RelativeLayout layEmptyList, @NonNull RecyclerView rcvRequests) {
    this.rootView = rootView;
    this.imgListEmpty = imgListEmpty;
    this.layEmptyList = layEmptyList;
    this.rcvRequests = rcvRequests;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_list, parent, false);
    // Attaching is done here rather than by the inflater; parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayListBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the failed view. With layEmptyList
    // absent, imgListEmpty passes and the message names layEmptyList.
    int id;
    missingId: {
      id = R.id.imgListEmpty;
      ImageView imgListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgListEmpty == null) {
        break missingId;
      }

      id = R.id.layEmptyList;
      RelativeLayout layEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyList == null) {
        break missingId;
      }

      id = R.id.rcvRequests;
      RecyclerView rcvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rcvRequests == null) {
        break missingId;
      }

      // Unlike the children, the root's type is not checked up front: a non-CoordinatorLayout root
      // throws ClassCastException only here, after all three lookups succeed.
      return new LayListBinding((CoordinatorLayout) rootView, imgListEmpty, layEmptyList,
          rcvRequests);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
