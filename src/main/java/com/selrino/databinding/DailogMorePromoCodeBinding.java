/*
 * Exposes the dailog_more_promo_code layout's dismiss button and RecyclerView as typed fields over
 * a LinearLayout root. The inflate overloads both reach bind, which looks up the two children in
 * order and throws with the first missing id's resource name. The constructor is private, so every
 * instance comes from bind with both views present.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class DailogMorePromoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMorePromoDismiss;

  @NonNull
  public final RecyclerView rcvMorePromoList;

  private DailogMorePromoCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMorePromoDismiss, @NonNull RecyclerView rcvMorePromoList) {
    this.rootView = rootView;
    this.btnMorePromoDismiss = btnMorePromoDismiss;
    this.rcvMorePromoList = rcvMorePromoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailogMorePromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailogMorePromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView does it below, and only when attachToParent is
    // true, so a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dailog_more_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailogMorePromoCodeBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked before the list. If both are missing, the message names
    // btnMorePromoDismiss, and fixing it may then reveal the rcvMorePromoList failure on the next
    // call.
    missingId: {
      id = R.id.btnMorePromoDismiss;
      Button btnMorePromoDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnMorePromoDismiss == null) {
        break missingId;
      }

      id = R.id.rcvMorePromoList;
      RecyclerView rcvMorePromoList = ViewBindings.findChildViewById(rootView, id);
      if (rcvMorePromoList == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new DailogMorePromoCodeBinding((LinearLayout) rootView, btnMorePromoDismiss,
          rcvMorePromoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
