/*
 * Holds typed references to the views of the payment response layout, built by inflating
 * activity_cc_response or by calling bind on an existing tree. bind checks four TextViews by id in
 * order and throws naming the first one missing. The top RelativeLayout serves as both root and
 * container.
 */
package com.lannotix.fortpaymentsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotix.fortpaymentsdk.R;

public final class ActivityCcResponseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to it rather than looking up a child.
   */
  @NonNull
  public final RelativeLayout responseContainerRL;

  @NonNull
  public final TextView responseInfo1TV;

  @NonNull
  public final TextView responseInfo2TV;

  @NonNull
  public final TextView responseStatusHintTV;

  @NonNull
  public final TextView responseStatusIconIV;

  private ActivityCcResponseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout responseContainerRL, @NonNull TextView responseInfo1TV,
      @NonNull TextView responseInfo2TV, @NonNull TextView responseStatusHintTV,
      @NonNull TextView responseStatusIconIV) {
    this.rootView = rootView;
    this.responseContainerRL = responseContainerRL;
    this.responseInfo1TV = responseInfo1TV;
    this.responseInfo2TV = responseInfo2TV;
    this.responseStatusHintTV = responseStatusHintTV;
    this.responseStatusIconIV = responseStatusIconIV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCcResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent, if any, only supplies LayoutParams, and a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_cc_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcResponseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // This cast runs first, so a root that is not a RelativeLayout throws ClassCastException
      // before any child is checked.
      RelativeLayout responseContainerRL = (RelativeLayout) rootView;

      // id is set before each lookup so the throw below can name it; for example, with only
      // responseStatusHintTV absent, two lookups pass and the message names that id.
      id = R.id.responseInfo1TV;
      TextView responseInfo1TV = ViewBindings.findChildViewById(rootView, id);
      if (responseInfo1TV == null) {
        break missingId;
      }

      id = R.id.responseInfo2TV;
      TextView responseInfo2TV = ViewBindings.findChildViewById(rootView, id);
      if (responseInfo2TV == null) {
        break missingId;
      }

      id = R.id.responseStatusHintTV;
      TextView responseStatusHintTV = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusHintTV == null) {
        break missingId;
      }

      id = R.id.responseStatusIconIV;
      TextView responseStatusIconIV = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusIconIV == null) {
        break missingId;
      }

      return new ActivityCcResponseBinding((RelativeLayout) rootView, responseContainerRL,
          responseInfo1TV, responseInfo2TV, responseStatusHintTV, responseStatusIconIV);
    }
    // Reached only through a break; the message uses the package:type/entry name of the id held at
    // that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
