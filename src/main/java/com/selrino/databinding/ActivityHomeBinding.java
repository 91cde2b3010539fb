/*
 * Binds the home layout, whose root is itself a DrawerLayout, to typed fields for that drawer, a
 * vehicle-list icon, a NavigationView and a Toolbar. Inflating from R.layout.activity_home and
 * binding an existing tree both end in bind. bind treats the root as the drawer and looks up the
 * other three children by id, throwing on the first one missing.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.selrino.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object as the private rootView, because bind sets both from the one root
   * view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppCompatImageView ivVehicleListIcon;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull AppCompatImageView ivVehicleListIcon, @NonNull NavigationView navView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.ivVehicleListIcon = ivVehicleListIcon;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is the drawer, so no lookup is done for it and no id is recorded. If the root is
      // not a DrawerLayout, this cast throws ClassCastException before any child search, and
      // getResourceName is never reached.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.iv_vehicle_list_icon;
      // This is the first id recorded, so a missing icon is reported even when nav_view and
      // toolbar are also absent.
      AppCompatImageView ivVehicleListIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleListIcon == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This repeated cast cannot fail, since the same cast already succeeded at the top of the
      // block.
      return new ActivityHomeBinding((DrawerLayout) rootView, drawerLayout, ivVehicleListIcon,
          navView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
