/*
 * Binds the lay_payment_method layout: a LinearLayout root, also exposed as
 * layPaymentMethodContainer, holding a label, a RadioGroup and two AppCompatRadioButtons, rbCash
 * and rbOnline. inflate builds the tree and bind resolves the four children in order, throwing a
 * NullPointerException that names the first missing one. The binding only holds references; which
 * button is checked is read and changed on the views themselves.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LayPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layPaymentMethodContainer;

  @NonNull
  public final AppCompatRadioButton rbCash;

  @NonNull
  public final AppCompatRadioButton rbOnline;

  @NonNull
  public final RadioGroup rgPaymentMethods;

  @NonNull
  public final CustomTextView txtPaymentMethodLbl;

  private LayPaymentMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layPaymentMethodContainer, @NonNull AppCompatRadioButton rbCash,
      @NonNull AppCompatRadioButton rbOnline, @NonNull RadioGroup rgPaymentMethods,
      @NonNull CustomTextView txtPaymentMethodLbl) {
    this.rootView = rootView;
    this.layPaymentMethodContainer = layPaymentMethodContainer;
    this.rbCash = rbCash;
    this.rbOnline = rbOnline;
    this.rgPaymentMethods = rgPaymentMethods;
    this.txtPaymentMethodLbl = txtPaymentMethodLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the step below. parent, when given, only supplies layout
    // params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.lay_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, cast before any lookup, so a root of the wrong type
      // throws ClassCastException before any missing child is reported.
      LinearLayout layPaymentMethodContainer = (LinearLayout) rootView;

      id = R.id.rbCash;
      AppCompatRadioButton rbCash = ViewBindings.findChildViewById(rootView, id);
      if (rbCash == null) {
        break missingId;
      }

      id = R.id.rbOnline;
      AppCompatRadioButton rbOnline = ViewBindings.findChildViewById(rootView, id);
      if (rbOnline == null) {
        break missingId;
      }

      // Checked after both buttons, so a layout missing both rbCash and the group reports rbCash.
      id = R.id.rgPaymentMethods;
      RadioGroup rgPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (rgPaymentMethods == null) {
        break missingId;
      }

      id = R.id.txtPaymentMethodLbl;
      CustomTextView txtPaymentMethodLbl = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentMethodLbl == null) {
        break missingId;
      }

      // The root is cast a second time for the root field, making it and layPaymentMethodContainer
      // one object.
      return new LayPaymentMethodBinding((LinearLayout) rootView, layPaymentMethodContainer, rbCash,
          rbOnline, rgPaymentMethods, txtPaymentMethodLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
