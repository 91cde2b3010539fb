/*
 * Binds the package-details fragment layout, whose root is a ConstraintLayout, to a LinearLayout,
 * a RecyclerView and an included layout. The included layout is exposed as its own
 * ViewPackagePendingBinding rather than as a raw view. bind checks the three ids in order and
 * builds the nested binding from the included view before constructing this one, so callers reach
 * that layout's children through viewPackagePending.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class FragmentPackageDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llUnderProcessingView;

  @NonNull
  public final RecyclerView rcvPackageDetails;

  /**
   * Holds a binding object, not a view. Its views are reached through its own fields.
   */
  @NonNull
  public final ViewPackagePendingBinding viewPackagePending;

  private FragmentPackageDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llUnderProcessingView, @NonNull RecyclerView rcvPackageDetails,
      @NonNull ViewPackagePendingBinding viewPackagePending) {
    this.rootView = rootView;
    this.llUnderProcessingView = llUnderProcessingView;
    this.rcvPackageDetails = rcvPackageDetails;
    this.viewPackagePending = viewPackagePending;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads end in bind, with the layout inflated detached and added to parent only when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentPackageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_package_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llUnderProcessingView;
      LinearLayout llUnderProcessingView = ViewBindings.findChildViewById(rootView, id);
      if (llUnderProcessingView == null) {
        break missingId;
      }

      id = R.id.rcvPackageDetails;
      RecyclerView rcvPackageDetails = ViewBindings.findChildViewById(rootView, id);
      if (rcvPackageDetails == null) {
        break missingId;
      }

      id = R.id.viewPackagePending;
      // Looked up as a plain View, because its typed children are resolved by
      // ViewPackagePendingBinding.bind.
      View viewPackagePending = ViewBindings.findChildViewById(rootView, id);
      if (viewPackagePending == null) {
        break missingId;
      }
      // Called only after the null check above, so the nested bind always receives a non-null
      // view. Any checks on the included layout's own children happen inside that call.
      ViewPackagePendingBinding binding_viewPackagePending = ViewPackagePendingBinding.bind(viewPackagePending);

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentPackageDetailsBinding((ConstraintLayout) rootView, llUnderProcessingView,
          rcvPackageDetails, binding_viewPackagePending);
    }
    // Example: if llUnderProcessingView and rcvPackageDetails are found but the included view is
    // not, id is R.id.viewPackagePending, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
