/*
 * Wraps the item_menu_header layout: a LinearLayout root holding an ImageButton and four
 * CustomTextView children, each exposed as a public final field. inflate creates the tree and
 * calls bind, which looks the five children up in field order and constructs the binding only when
 * all are found; otherwise it throws and no binding exists. getRoot returns the same LinearLayout
 * the children were found under.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ItemMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnMenuHeaderLogout;

  @NonNull
  public final CustomTextView txtMenuHeaderBalance;

  @NonNull
  public final CustomTextView txtMenuHeaderName;

  @NonNull
  public final CustomTextView txtMenuHeaderPhonr;

  @NonNull
  public final CustomTextView txtMenuHeaderRating;

  /**
   * Private so that bind, which checks every argument for null first, is the only way to build an
   * instance.
   */
  private ItemMenuHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnMenuHeaderLogout, @NonNull CustomTextView txtMenuHeaderBalance,
      @NonNull CustomTextView txtMenuHeaderName, @NonNull CustomTextView txtMenuHeaderPhonr,
      @NonNull CustomTextView txtMenuHeaderRating) {
    this.rootView = rootView;
    this.btnMenuHeaderLogout = btnMenuHeaderLogout;
    this.txtMenuHeaderBalance = txtMenuHeaderBalance;
    this.txtMenuHeaderName = txtMenuHeaderName;
    this.txtMenuHeaderPhonr = txtMenuHeaderPhonr;
    this.txtMenuHeaderRating = txtMenuHeaderRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the parent's layout parameters apply to the root
    // while attachToParent alone decides whether the root joins the parent.
    View root = inflater.inflate(R.layout.item_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in the order btnMenuHeaderLogout, balance, name, txtMenuHeaderPhonr, rating;
      // only the first absent one is reported, because the break skips the rest.
      id = R.id.btnMenuHeaderLogout;
      ImageButton btnMenuHeaderLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuHeaderLogout == null) {
        break missingId;
      }

      id = R.id.txtMenuHeaderBalance;
      CustomTextView txtMenuHeaderBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuHeaderBalance == null) {
        break missingId;
      }

      id = R.id.txtMenuHeaderName;
      CustomTextView txtMenuHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuHeaderName == null) {
        break missingId;
      }

      id = R.id.txtMenuHeaderPhonr;
      CustomTextView txtMenuHeaderPhonr = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuHeaderPhonr == null) {
        break missingId;
      }

      id = R.id.txtMenuHeaderRating;
      CustomTextView txtMenuHeaderRating = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuHeaderRating == null) {
        break missingId;
      }

      return new ItemMenuHeaderBinding((LinearLayout) rootView, btnMenuHeaderLogout,
          txtMenuHeaderBalance, txtMenuHeaderName, txtMenuHeaderPhonr, txtMenuHeaderRating);
    }
    // getResourceName turns the stored numeric id into a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
