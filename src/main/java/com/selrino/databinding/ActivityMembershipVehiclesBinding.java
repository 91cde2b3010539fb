/*
 * Binds the activity_membership_vehicles layout, whose LinearLayout root holds one required
 * RecyclerView. inflate builds the tree and calls bind. bind looks up the list by id and either
 * returns a binding holding the root and the list, or throws an exception naming the missing id.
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

public final class ActivityMembershipVehiclesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child reference; bind fails unless a view with the id rcv_memvership_vehicles exists
   * under the root.
   */
  @NonNull
  public final RecyclerView rcvMemvershipVehicles;

  private ActivityMembershipVehiclesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcvMemvershipVehicles) {
    this.rootView = rootView;
    this.rcvMemvershipVehicles = rcvMemvershipVehicles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMembershipVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMembershipVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; when attachToParent is true the root is added by
    // hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_membership_vehicles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMembershipVehiclesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the lookup so the throw below can name it if the list is missing.
      id = R.id.rcv_memvership_vehicles;
      RecyclerView rcvMemvershipVehicles = ViewBindings.findChildViewById(rootView, id);
      if (rcvMemvershipVehicles == null) {
        break missingId;
      }

      return new ActivityMembershipVehiclesBinding((LinearLayout) rootView, rcvMemvershipVehicles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
