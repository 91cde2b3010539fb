/*
 * Wraps the cancellation-warning dialog layout, whose root is a LinearLayout, so callers reach two
 * AppCompatButtons and two CustomTextViews as typed final fields. Both inflate overloads inflate
 * R.layout.dialog_request_cancellation_warnning and hand the result to bind. bind is the only way
 * to build an instance: it looks up each required child in a fixed order and throws on the first
 * one it cannot find.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogRequestCancellationWarnningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCall;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final CustomTextView tvDescription;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private, so bind is the only caller, and every argument has already passed its null check
   * there.
   */
  private DialogRequestCancellationWarnningBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCall, @NonNull AppCompatButton btnOk,
      @NonNull CustomTextView tvDescription, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnOk = btnOk;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestCancellationWarnningBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view comes back detached and without layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestCancellationWarnningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout params, and attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.dialog_request_cancellation_warnning, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestCancellationWarnningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id of the view
      // that was not found.
      id = R.id.btnCall;
      AppCompatButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      CustomTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout, or a ClassCastException is thrown.
      return new DialogRequestCancellationWarnningBinding((LinearLayout) rootView, btnCall, btnOk,
          tvDescription, tvTitle);
    }
    // Example: if btnCall is found but btnOk is not, id still holds R.id.btnOk, so the exception
    // message carries btnOk's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
