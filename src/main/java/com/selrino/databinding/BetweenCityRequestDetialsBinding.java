/*
 * Collects the views of the between_city_request_detials layout into one holder with final fields:
 * a cancel button, a map image, an inner container, the toolbar and a set of CustomTextView
 * fields. Inflation goes through the inflate overloads, which delegate to bind. bind resolves each
 * child by id in a fixed order and stops at the first one it cannot find, reporting it by resource
 * name. An instance exists only once every lookup has succeeded, so callers can use any field
 * without null checks.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class BetweenCityRequestDetialsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelRequest;

  @NonNull
  public final AppCompatImageView imgRequestMap;

  /**
   * Holds the same object as rootView. bind takes it from the root itself rather than from an id
   * lookup.
   */
  @NonNull
  public final LinearLayout layRootView;

  @NonNull
  public final LinearLayout linBetweenCities;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtBaseTitle;

  @NonNull
  public final CustomTextView txtDropOffAddress;

  @NonNull
  public final CustomTextView txtDropOffCity;

  @NonNull
  public final CustomTextView txtPickUpAddress;

  @NonNull
  public final CustomTextView txtPickUpCity;

  @NonNull
  public final CustomTextView txtRequestId;

  @NonNull
  public final CustomTextView txtRequestPickUpTime;

  @NonNull
  public final CustomTextView txtRequestPrice;

  /**
   * The arguments are positional, and most of them share the CustomTextView type. The order in the
   * bind call must match this list exactly, or fields silently end up holding the wrong views with
   * no compile error.
   */
  private BetweenCityRequestDetialsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelRequest, @NonNull AppCompatImageView imgRequestMap,
      @NonNull LinearLayout layRootView, @NonNull LinearLayout linBetweenCities,
      @NonNull Toolbar toolbar, @NonNull CustomTextView txtBaseTitle,
      @NonNull CustomTextView txtDropOffAddress, @NonNull CustomTextView txtDropOffCity,
      @NonNull CustomTextView txtPickUpAddress, @NonNull CustomTextView txtPickUpCity,
      @NonNull CustomTextView txtRequestId, @NonNull CustomTextView txtRequestPickUpTime,
      @NonNull CustomTextView txtRequestPrice) {
    this.rootView = rootView;
    this.btnCancelRequest = btnCancelRequest;
    this.imgRequestMap = imgRequestMap;
    this.layRootView = layRootView;
    this.linBetweenCities = linBetweenCities;
    this.toolbar = toolbar;
    this.txtBaseTitle = txtBaseTitle;
    this.txtDropOffAddress = txtDropOffAddress;
    this.txtDropOffCity = txtDropOffCity;
    this.txtPickUpAddress = txtPickUpAddress;
    this.txtPickUpCity = txtPickUpCity;
    this.txtRequestId = txtRequestId;
    this.txtRequestPickUpTime = txtRequestPickUpTime;
    this.txtRequestPrice = txtRequestPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetweenCityRequestDetialsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes get no LayoutParams object from the
    // inflater. Use the three-argument overload when the root must keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetweenCityRequestDetialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only shapes the layout parameters, and
    // attaching happens through the addView call below.
    View root = inflater.inflate(R.layout.between_city_request_detials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetweenCityRequestDetialsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the break always leaves the id of the first absent view. For
    // example, if all ten earlier views are present but txtRequestPrice is missing, the message
    // names txtRequestPrice. If btnCancelRequest is missing, nothing after it is searched.
    missingId: {
      id = R.id.btnCancelRequest;
      Button btnCancelRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRequest == null) {
        break missingId;
      }

      id = R.id.imgRequestMap;
      AppCompatImageView imgRequestMap = ViewBindings.findChildViewById(rootView, id);
      if (imgRequestMap == null) {
        break missingId;
      }

      // The root is cast only after the button and image lookups. A root that is not a
      // LinearLayout therefore reports a missing button or image as NullPointerException if those
      // are absent, and otherwise fails here with ClassCastException.
      LinearLayout layRootView = (LinearLayout) rootView;

      id = R.id.linBetweenCities;
      LinearLayout linBetweenCities = ViewBindings.findChildViewById(rootView, id);
      if (linBetweenCities == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtBaseTitle;
      CustomTextView txtBaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBaseTitle == null) {
        break missingId;
      }

      id = R.id.txtDropOffAddress;
      CustomTextView txtDropOffAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtDropOffAddress == null) {
        break missingId;
      }

      id = R.id.txtDropOffCity;
      CustomTextView txtDropOffCity = ViewBindings.findChildViewById(rootView, id);
      if (txtDropOffCity == null) {
        break missingId;
      }

      id = R.id.txtPickUpAddress;
      CustomTextView txtPickUpAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtPickUpAddress == null) {
        break missingId;
      }

      id = R.id.txtPickUpCity;
      CustomTextView txtPickUpCity = ViewBindings.findChildViewById(rootView, id);
      if (txtPickUpCity == null) {
        break missingId;
      }

      id = R.id.txtRequestId;
      CustomTextView txtRequestId = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestId == null) {
        break missingId;
      }

      id = R.id.txtRequestPickUpTime;
      CustomTextView txtRequestPickUpTime = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestPickUpTime == null) {
        break missingId;
      }

      id = R.id.txtRequestPrice;
      CustomTextView txtRequestPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestPrice == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and layRootView refer
      // to the same view.
      return new BetweenCityRequestDetialsBinding((LinearLayout) rootView, btnCancelRequest,
          imgRequestMap, layRootView, linBetweenCities, toolbar, txtBaseTitle, txtDropOffAddress,
          txtDropOffCity, txtPickUpAddress, txtPickUpCity, txtRequestId, txtRequestPickUpTime,
          txtRequestPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
