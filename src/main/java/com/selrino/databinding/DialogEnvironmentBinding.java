/*
 * Gives typed access to the views of the dialog_environment layout: an OK button, two URL edit
 * texts, two image views and two text views. Both inflate methods build the layout and pass its
 * root to bind. bind looks up every child by id and either returns a complete binding or throws,
 * naming the first view it could not find. Fields are final and set once in the private
 * constructor, so a binding never holds only some of the views.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogEnvironmentBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; it is the same view bind received, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final AppCompatEditText edtServerUrl;

  @NonNull
  public final AppCompatEditText edtSocketUrl;

  @NonNull
  public final AppCompatImageView ivDismiss;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final CustomTextView tvFirstText;

  @NonNull
  public final CustomTextView tvSecondText;

  private DialogEnvironmentBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnOk,
      @NonNull AppCompatEditText edtServerUrl, @NonNull AppCompatEditText edtSocketUrl,
      @NonNull AppCompatImageView ivDismiss, @NonNull AppCompatImageView ivIcon,
      @NonNull CustomTextView tvFirstText, @NonNull CustomTextView tvSecondText) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.edtServerUrl = edtServerUrl;
    this.edtSocketUrl = edtSocketUrl;
    this.ivDismiss = ivDismiss;
    this.ivIcon = ivIcon;
    this.tvFirstText = tvFirstText;
    this.tvSecondText = tvSecondText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the layout root itself. The parent still
    // supplies the root's layout params, and attaching is done below by hand.
    View root = inflater.inflate(R.layout.dialog_environment, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnvironmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id. Views are
    // checked in field order, and only the first absent one is reported.
    missingId: {
      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edtServerUrl;
      AppCompatEditText edtServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (edtServerUrl == null) {
        break missingId;
      }

      id = R.id.edtSocketUrl;
      AppCompatEditText edtSocketUrl = ViewBindings.findChildViewById(rootView, id);
      if (edtSocketUrl == null) {
        break missingId;
      }

      id = R.id.ivDismiss;
      AppCompatImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvFirstText;
      CustomTextView tvFirstText = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstText == null) {
        break missingId;
      }

      id = R.id.tvSecondText;
      CustomTextView tvSecondText = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondText == null) {
        break missingId;
      }

      // This cast runs only after all seven children are found; a root that is not a ScrollView
      // throws ClassCastException here rather than the missing-view error.
      return new DialogEnvironmentBinding((ScrollView) rootView, btnOk, edtServerUrl, edtSocketUrl,
          ivDismiss, ivIcon, tvFirstText, tvSecondText);
    }
    // getResourceName gives the package:type/name form, so a missing edtServerUrl yields a message
    // ending in id/edtServerUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
