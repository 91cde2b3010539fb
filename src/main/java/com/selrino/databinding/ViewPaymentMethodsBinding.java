/*
 * Finds the six payment-option views in an inflated view_payment_methods layout and keeps them as
 * public fields next to the LinearLayout root. inflate always passes the new view to bind. bind
 * either returns a binding with every field found, or throws.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

/**
 * Binds view_payment_methods: one row per payment method (Mada, credit card, Mokafaa points,
 * Tamara, Tabby) and the Tamara instalments note.
 */
public final class ViewPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlCreditCardOption;

  @NonNull
  public final RelativeLayout rlMadaOption;

  @NonNull
  public final RelativeLayout rlMokafaaOption;

  @NonNull
  public final RelativeLayout rlTabbyOption;

  @NonNull
  public final RelativeLayout rlTamaraOption;

  @NonNull
  public final View tamaraWidget;

  private ViewPaymentMethodsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlCreditCardOption, @NonNull RelativeLayout rlMadaOption,
      @NonNull RelativeLayout rlMokafaaOption, @NonNull RelativeLayout rlTabbyOption,
      @NonNull RelativeLayout rlTamaraOption, @NonNull View tamaraWidget) {
    this.rootView = rootView;
    this.rlCreditCardOption = rlCreditCardOption;
    this.rlMadaOption = rlMadaOption;
    this.rlMokafaaOption = rlMokafaaOption;
    this.rlTabbyOption = rlTabbyOption;
    this.rlTamaraOption = rlTamaraOption;
    this.tamaraWidget = tamaraWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards means bind receives the layout's own
    // root, not the parent.
    View root = inflater.inflate(R.layout.view_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaymentMethodsBinding bind(@NonNull View rootView) {
    // id always holds the ID of the view being looked up, so after a break it names the view that
    // was not found.
    int id;
    // Each lookup that fails breaks out of this block straight to the error below. The constructor
    // is reached only when all six views exist.
    missingId: {
      id = R.id.rlCreditCardOption;
      // ViewBindings.findChildViewById searches the children of rootView and returns null when
      // nothing matches.
      RelativeLayout rlCreditCardOption = ViewBindings.findChildViewById(rootView, id);
      if (rlCreditCardOption == null) {
        break missingId;
      }

      id = R.id.rlMadaOption;
      RelativeLayout rlMadaOption = ViewBindings.findChildViewById(rootView, id);
      if (rlMadaOption == null) {
        break missingId;
      }

      id = R.id.rlMokafaaOption;
      RelativeLayout rlMokafaaOption = ViewBindings.findChildViewById(rootView, id);
      if (rlMokafaaOption == null) {
        break missingId;
      }

      id = R.id.rlTabbyOption;
      RelativeLayout rlTabbyOption = ViewBindings.findChildViewById(rootView, id);
      if (rlTabbyOption == null) {
        break missingId;
      }

      id = R.id.rlTamaraOption;
      RelativeLayout rlTamaraOption = ViewBindings.findChildViewById(rootView, id);
      if (rlTamaraOption == null) {
        break missingId;
      }

      // The Tamara widget is looked up as a plain View, so its exact type is not checked.
      id = R.id.tamaraWidget;
      View tamaraWidget = ViewBindings.findChildViewById(rootView, id);
      if (tamaraWidget == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewPaymentMethodsBinding((LinearLayout) rootView, rlCreditCardOption,
          rlMadaOption, rlMokafaaOption, rlTabbyOption, rlTamaraOption, tamaraWidget);
    }
    // getResourceName gives the full resource name, for example "com.selrino:id/rlTabbyOption", so
    // the message points to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
