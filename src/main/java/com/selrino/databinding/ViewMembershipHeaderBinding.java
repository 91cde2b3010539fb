/*
 * Binds the view_membership_header layout, a LinearLayout root with four CustomTextViews for the
 * expiry, name and status texts. inflate inflates the layout and passes the root to bind. bind
 * looks up the four text views by id in the declared order and builds the binding only when all
 * are present. Otherwise it throws NullPointerException that names the first missing id.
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

public final class ViewMembershipHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like the other three text views; each is resolved by its own id, so the four must
   * carry distinct ids in the layout.
   */
  @NonNull
  public final CustomTextView txtExpiryDaate;

  @NonNull
  public final CustomTextView txtMembberShipExpDate;

  @NonNull
  public final CustomTextView txtMemberShipName;

  @NonNull
  public final CustomTextView txtMemberShipStatus;

  private ViewMembershipHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView txtExpiryDaate, @NonNull CustomTextView txtMembberShipExpDate,
      @NonNull CustomTextView txtMemberShipName, @NonNull CustomTextView txtMemberShipStatus) {
    this.rootView = rootView;
    this.txtExpiryDaate = txtExpiryDaate;
    this.txtMembberShipExpDate = txtMembberShipExpDate;
    this.txtMemberShipName = txtMemberShipName;
    this.txtMemberShipStatus = txtMemberShipStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMembershipHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout params on the layout root are not applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMembershipHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachment follows only if requested, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.view_membership_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMembershipHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves the id that failed. For example, a
    // layout missing only txt_member_ship_status passes three lookups, breaks on the fourth, and
    // reports that entry.
    missingId: {
      id = R.id.txt_expiry_daate;
      CustomTextView txtExpiryDaate = ViewBindings.findChildViewById(rootView, id);
      if (txtExpiryDaate == null) {
        break missingId;
      }

      id = R.id.txt_membber_ship_exp_date;
      CustomTextView txtMembberShipExpDate = ViewBindings.findChildViewById(rootView, id);
      if (txtMembberShipExpDate == null) {
        break missingId;
      }

      id = R.id.txt_member_ship_name;
      CustomTextView txtMemberShipName = ViewBindings.findChildViewById(rootView, id);
      if (txtMemberShipName == null) {
        break missingId;
      }

      id = R.id.txt_member_ship_status;
      CustomTextView txtMemberShipStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtMemberShipStatus == null) {
        break missingId;
      }

      // Only reached with all four views found; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ViewMembershipHeaderBinding((LinearLayout) rootView, txtExpiryDaate,
          txtMembberShipExpDate, txtMemberShipName, txtMemberShipStatus);
    }
    // The numeric id becomes a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
