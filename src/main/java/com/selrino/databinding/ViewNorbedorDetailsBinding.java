/*
 * Inflating view_norbedor_details and binding it follows one path: inflate creates the tree and
 * calls bind, which looks up the phone view and then the website view by id. A missing view ends
 * the lookup, and bind throws NullPointerException that names that id. A root that is not a
 * LinearLayout makes the final cast throw ClassCastException.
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

/**
 * Holds the phone and website text views of view_norbedor_details under a LinearLayout root. Both are
 * required.
 */
public final class ViewNorbedorDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found among the root's descendants by id; never null once bind returns.
   */
  @NonNull
  public final CustomTextView txtNorbedorPhone;

  @NonNull
  public final CustomTextView txtNorbedorWebsite;

  private ViewNorbedorDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView txtNorbedorPhone, @NonNull CustomTextView txtNorbedorWebsite) {
    this.rootView = rootView;
    this.txtNorbedorPhone = txtNorbedorPhone;
    this.txtNorbedorWebsite = txtNorbedorWebsite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNorbedorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no parent layout params are applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNorbedorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; attaching is done next only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_norbedor_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNorbedorDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The phone view is checked first, so when both are missing the message names
    // txt_norbedor_phone, not the website view.
    missingId: {
      id = R.id.txt_norbedor_phone;
      CustomTextView txtNorbedorPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtNorbedorPhone == null) {
        break missingId;
      }

      id = R.id.txt_norbedor_website;
      CustomTextView txtNorbedorWebsite = ViewBindings.findChildViewById(rootView, id);
      if (txtNorbedorWebsite == null) {
        break missingId;
      }

      return new ViewNorbedorDetailsBinding((LinearLayout) rootView, txtNorbedorPhone, txtNorbedorWebsite);
    }
    // getResourceName turns the failed id into a package:id/entry name; it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
