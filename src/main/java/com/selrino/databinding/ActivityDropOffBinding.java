/*
 * Binds the drop-off layout to typed fields: a LinearLayout root with a save button, a back image,
 * a floating location button, a marker image, a marker LinearLayout and a search-places text view.
 * Inflating from R.layout.activity_drop_off and binding an existing tree both end in bind. bind
 * finds the six children by id in field order and fails on the first one that is missing. A
 * successful bind yields an object whose fields and getRoot all refer to views of that one tree.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityDropOffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDestinationSave;

  @NonNull
  public final AppCompatImageView btnDropOffBack;

  @NonNull
  public final FloatingActionButton fbMyLocationBtn;

  @NonNull
  public final ImageView imgBinMarker;

  @NonNull
  public final LinearLayout layImgMarker;

  @NonNull
  public final CustomTextView tvSearchPlaces;

  private ActivityDropOffBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDestinationSave, @NonNull AppCompatImageView btnDropOffBack,
      @NonNull FloatingActionButton fbMyLocationBtn, @NonNull ImageView imgBinMarker,
      @NonNull LinearLayout layImgMarker, @NonNull CustomTextView tvSearchPlaces) {
    this.rootView = rootView;
    this.btnDestinationSave = btnDestinationSave;
    this.btnDropOffBack = btnDropOffBack;
    this.fbMyLocationBtn = fbMyLocationBtn;
    this.imgBinMarker = imgBinMarker;
    this.layImgMarker = layImgMarker;
    this.tvSearchPlaces = tvSearchPlaces;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDropOffBinding inflate(@NonNull LayoutInflater inflater) {
    // This calls the full overload with no parent and no attaching, so the root's XML layout
    // params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDropOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root rather than parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.activity_drop_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDropOffBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order, so when several views are missing the message names the earliest
    // one. For example, btnDestinationSave is reported ahead of tvSearchPlaces.
    missingId: {
      id = R.id.btnDestinationSave;
      AppCompatButton btnDestinationSave = ViewBindings.findChildViewById(rootView, id);
      if (btnDestinationSave == null) {
        break missingId;
      }

      id = R.id.btnDropOffBack;
      AppCompatImageView btnDropOffBack = ViewBindings.findChildViewById(rootView, id);
      if (btnDropOffBack == null) {
        break missingId;
      }

      id = R.id.fb_my_location_btn;
      FloatingActionButton fbMyLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbMyLocationBtn == null) {
        break missingId;
      }

      id = R.id.imgBinMarker;
      ImageView imgBinMarker = ViewBindings.findChildViewById(rootView, id);
      if (imgBinMarker == null) {
        break missingId;
      }

      id = R.id.layImgMarker;
      LinearLayout layImgMarker = ViewBindings.findChildViewById(rootView, id);
      if (layImgMarker == null) {
        break missingId;
      }

      id = R.id.tvSearchPlaces;
      CustomTextView tvSearchPlaces = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchPlaces == null) {
        break missingId;
      }

      // This is reached only after all six lookups succeed. The LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ActivityDropOffBinding((LinearLayout) rootView, btnDestinationSave, btnDropOffBack,
          fbMyLocationBtn, imgBinMarker, layImgMarker, tvSearchPlaces);
    }
    // id holds the constant assigned just before the failed lookup. getResourceName turns it into
    // a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
