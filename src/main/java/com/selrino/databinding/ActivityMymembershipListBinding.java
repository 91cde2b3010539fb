/*
 * Binds the activity_mymembership_list layout, whose root is a RelativeLayout holding a pay
 * button, an empty-list container, a RecyclerView and an included toolbar. bind resolves the
 * children by id, reuses the root itself as refreshLayout, and wraps the toolbar in its own
 * binding. It then returns the result, or throws an exception naming the first missing id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class ActivityMymembershipListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnPayMembership;

  @NonNull
  public final LinearLayout llEmptyList;

  /**
   * The same object as the root returned by getRoot, so it needs no lookup and can never be the id
   * reported as missing.
   */
  @NonNull
  public final RelativeLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMymembershipList;

  /**
   * A nested binding built by LayToolbarGreenBinding.bind from the included toolbar's root, not
   * the raw view.
   */
  @NonNull
  public final LayToolbarGreenBinding toolbar;

  private ActivityMymembershipListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnPayMembership, @NonNull LinearLayout llEmptyList,
      @NonNull RelativeLayout refreshLayout, @NonNull RecyclerView rvMymembershipList,
      @NonNull LayToolbarGreenBinding toolbar) {
    this.rootView = rootView;
    this.btnPayMembership = btnPayMembership;
    this.llEmptyList = llEmptyList;
    this.refreshLayout = refreshLayout;
    this.rvMymembershipList = rvMymembershipList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMymembershipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMymembershipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to the parent by hand when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_mymembership_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMymembershipListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, empty list, list, toolbar; the first one that comes back
    // null breaks to the throw, with id still holding that view's id.
    missingId: {
      id = R.id.btn_pay_membership;
      AppCompatButton btnPayMembership = ViewBindings.findChildViewById(rootView, id);
      if (btnPayMembership == null) {
        break missingId;
      }

      id = R.id.ll_empty_list;
      LinearLayout llEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyList == null) {
        break missingId;
      }

      // The root view itself is the refresh layout.
      RelativeLayout refreshLayout = (RelativeLayout) rootView;

      id = R.id.rv_mymembership_list;
      RecyclerView rvMymembershipList = ViewBindings.findChildViewById(rootView, id);
      if (rvMymembershipList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

      // The root is passed twice, as the root and as refreshLayout. Its RelativeLayout cast
      // already ran when refreshLayout was set, so a root of another type fails there with
      // ClassCastException after only the first two lookups.
      return new ActivityMymembershipListBinding((RelativeLayout) rootView, btnPayMembership,
          llEmptyList, refreshLayout, rvMymembershipList, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
