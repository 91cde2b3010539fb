/*
 * Binds the lay_between_city layout: pickup and drop-off address and city text views, a
 * DatePicker, a TimePicker, and arrow and pin images under a LinearLayout root. inflate builds the
 * tree and hands its root to bind, which looks up the twelve children in a fixed order and throws
 * a NullPointerException naming the first missing one. The root itself also serves as
 * linBetweenCities, so the binding holds that LinearLayout under two fields.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LayBetweenCityBinding implements ViewBinding {
  /**
   * Same object as linBetweenCities; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final AppCompatImageView arrow2;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final LinearLayout linBetweenCities;

  @NonNull
  public final AppCompatImageView pin;

  @NonNull
  public final AppCompatImageView pin2;

  @NonNull
  public final AppCompatImageView pin3;

  @NonNull
  public final AppCompatImageView pin4;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final CustomTextView txtDropOffAddress;

  @NonNull
  public final CustomTextView txtDropOffCity;

  @NonNull
  public final CustomTextView txtPickUpAddress;

  @NonNull
  public final CustomTextView txtPickUpCity;

  private LayBetweenCityBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView arrow,
      @NonNull AppCompatImageView arrow2, @NonNull DatePicker datePicker,
      @NonNull LinearLayout linBetweenCities, @NonNull AppCompatImageView pin,
      @NonNull AppCompatImageView pin2, @NonNull AppCompatImageView pin3,
      @NonNull AppCompatImageView pin4, @NonNull TimePicker timePicker,
      @NonNull CustomTextView txtDropOffAddress, @NonNull CustomTextView txtDropOffCity,
      @NonNull CustomTextView txtPickUpAddress, @NonNull CustomTextView txtPickUpCity) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.arrow2 = arrow2;
    this.datePicker = datePicker;
    this.linBetweenCities = linBetweenCities;
    this.pin = pin;
    this.pin2 = pin2;
    this.pin3 = pin3;
    this.pin4 = pin4;
    this.timePicker = timePicker;
    this.txtDropOffAddress = txtDropOffAddress;
    this.txtDropOffCity = txtDropOffCity;
    this.txtPickUpAddress = txtPickUpAddress;
    this.txtPickUpCity = txtPickUpCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayBetweenCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayBetweenCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means parent, if any, only supplies layout params. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lay_between_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayBetweenCityBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after a break, it names the view that was not found
    // rather than the last one that was.
    int id;
    missingId: {
      id = R.id.arrow;
      // A null result means the id is absent below the root, which ends the block.
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow2;
      AppCompatImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // Taken by casting the root, not by lookup, and only after arrow, arrow2 and datePicker are
      // found. A layout missing arrow reports that id, while a non-LinearLayout root with all
      // three present throws ClassCastException here before pin is checked.
      LinearLayout linBetweenCities = (LinearLayout) rootView;

      id = R.id.pin;
      AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.pin2;
      AppCompatImageView pin2 = ViewBindings.findChildViewById(rootView, id);
      if (pin2 == null) {
        break missingId;
      }

      id = R.id.pin3;
      AppCompatImageView pin3 = ViewBindings.findChildViewById(rootView, id);
      if (pin3 == null) {
        break missingId;
      }

      id = R.id.pin4;
      AppCompatImageView pin4 = ViewBindings.findChildViewById(rootView, id);
      if (pin4 == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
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

      // This is the last lookup; reaching the return below means every required child was found.
      id = R.id.txtPickUpCity;
      CustomTextView txtPickUpCity = ViewBindings.findChildViewById(rootView, id);
      if (txtPickUpCity == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so it and linBetweenCities end up as one
      // object.
      return new LayBetweenCityBinding((LinearLayout) rootView, arrow, arrow2, datePicker,
          linBetweenCities, pin, pin2, pin3, pin4, timePicker, txtDropOffAddress, txtDropOffCity,
          txtPickUpAddress, txtPickUpCity);
    }
    // The numeric id is turned into its resource name; for example, a missing timePicker makes the
    // message end with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
