/*
 * Gives typed access to the input alert dialog layout: a LinearLayout root with a title TextView,
 * an EditText and positive and negative Buttons. Both inflate overloads end in bind, which checks
 * the four children in that order and either builds the binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.livechat.android.R;

/**
 * Binds siq_input_alert_dialog.
 */
public final class SiqInputAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView siqInputAlertDialogTitle;

  @NonNull
  public final EditText siqInputAlertDialogEdittext;

  @NonNull
  public final Button siqInputAlertDialogPositiveButton;

  @NonNull
  public final Button siqInputAlertDialogNegativeButton;

  private SiqInputAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView siqInputAlertDialogTitle, @NonNull EditText siqInputAlertDialogEdittext, @NonNull Button siqInputAlertDialogPositiveButton, @NonNull Button siqInputAlertDialogNegativeButton) {
    this.rootView = rootView;
    this.siqInputAlertDialogTitle = siqInputAlertDialogTitle;
    this.siqInputAlertDialogEdittext = siqInputAlertDialogEdittext;
    this.siqInputAlertDialogPositiveButton = siqInputAlertDialogPositiveButton;
    this.siqInputAlertDialogNegativeButton = siqInputAlertDialogNegativeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiqInputAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiqInputAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and only then added to parent, so the view handed to bind is
    // the layout's own LinearLayout root; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.siq_input_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiqInputAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labelled block leaves id
    // holding the view that was missing; for example, a layout without the negative button reaches
    // the throw with the negative button's id.
    missingId: {
      id = R.id.siq_input_alert_dialog_title;
      TextView siqInputAlertDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (siqInputAlertDialogTitle == null) {
        break missingId;
      }
      id = R.id.siq_input_alert_dialog_edittext;
      EditText siqInputAlertDialogEdittext = ViewBindings.findChildViewById(rootView, id);
      if (siqInputAlertDialogEdittext == null) {
        break missingId;
      }
      id = R.id.siq_input_alert_dialog_positive_button;
      Button siqInputAlertDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (siqInputAlertDialogPositiveButton == null) {
        break missingId;
      }
      id = R.id.siq_input_alert_dialog_negative_button;
      Button siqInputAlertDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (siqInputAlertDialogNegativeButton == null) {
        break missingId;
      }
      // Reached only when all four lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new SiqInputAlertDialogBinding((LinearLayout) rootView, siqInputAlertDialogTitle, siqInputAlertDialogEdittext, siqInputAlertDialogPositiveButton, siqInputAlertDialogNegativeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
