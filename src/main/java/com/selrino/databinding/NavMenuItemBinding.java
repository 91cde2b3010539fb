/*
 * Binds the nav_menu_item layout, a LinearLayout root with an ImageView icon and a CustomTextView
 * label. inflate builds the tree and passes the root to bind. bind looks up both children by id in
 * order and constructs the binding only when both exist. If either lookup returns null, bind
 * throws NullPointerException that names the first missing id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class NavMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgNavMenu;

  @NonNull
  public final CustomTextView txtNavText;

  private NavMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgNavMenu,
      @NonNull CustomTextView txtNavText) {
    this.rootView = rootView;
    this.imgNavMenu = imgNavMenu;
    this.txtNavText = txtNavText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only provides layout params; it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nav_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view it was
    // seeking. For example, if img_nav_menu is found but txt_nav_text is not, the message names
    // txt_nav_text, in the form package:id/txt_nav_text.
    missingId: {
      id = R.id.img_nav_menu;
      ImageView imgNavMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgNavMenu == null) {
        break missingId;
      }

      id = R.id.txt_nav_text;
      CustomTextView txtNavText = ViewBindings.findChildViewById(rootView, id);
      if (txtNavText == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a LinearLayout
      // throws ClassCastException.
      return new NavMenuItemBinding((LinearLayout) rootView, imgNavMenu, txtNavText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
