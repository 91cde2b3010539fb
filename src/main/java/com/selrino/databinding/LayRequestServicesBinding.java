/*
 * Inflates or wraps the lay_request_services layout, a LinearLayout root that holds a RecyclerView
 * with ID rec1. The one-argument inflate calls the three-argument form with no parent. That form
 * inflates the layout, attaches it if asked, and hands the root to bind, which throws a
 * NullPointerException naming rec1 when that child is absent.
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

public final class LayRequestServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rec1;

  private LayRequestServicesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rec1) {
    this.rootView = rootView;
    this.rec1 = rec1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayRequestServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayRequestServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When the one-argument overload supplies a null parent, the root is inflated without parent
    // layout parameters.
    View root = inflater.inflate(R.layout.lay_request_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayRequestServicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rec1;
      RecyclerView rec1 = ViewBindings.findChildViewById(rootView, id);
      if (rec1 == null) {
        break missingId;
      }

      return new LayRequestServicesBinding((LinearLayout) rootView, rec1);
    }
    // Only the break reaches this point; getResourceName turns the failed ID into readable text
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
