/*
 * Exposes the dialog_custom layout's button, two image views and three CustomTextView fields over
 * a ScrollView root. Both inflate overloads inflate without attaching, add the root to the parent
 * when asked, and return bind's result. bind walks the six ids in order, and the first missing one
 * aborts with a NullPointerException naming that resource. An instance is only ever built with all
 * six views found.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogCustomBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnCustom;

  /**
   * ivDismiss and ivIcon are both AppCompatImageView, so the compiler cannot catch them being
   * swapped in the bind call or the constructor.
   */
  @NonNull
  public final AppCompatImageView ivDismiss;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final CustomTextView tvFirstText;

  @NonNull
  public final CustomTextView tvSecondText;

  @NonNull
  public final CustomTextView tvSkip;

  /**
   * Parameter order must match the bind call exactly. Three consecutive CustomTextView arguments
   * and two image views can be swapped without any compile error.
   */
  private DialogCustomBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnCustom,
      @NonNull AppCompatImageView ivDismiss, @NonNull AppCompatImageView ivIcon,
      @NonNull CustomTextView tvFirstText, @NonNull CustomTextView tvSecondText,
      @NonNull CustomTextView tvSkip) {
    this.rootView = rootView;
    this.btnCustom = btnCustom;
    this.ivDismiss = ivDismiss;
    this.ivIcon = ivIcon;
    this.tvFirstText = tvFirstText;
    this.tvSecondText = tvSecondText;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws NullPointerException at addView, because the
    // inflater is never asked to attach.
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id looked up is btn_custom while the field is btnCustom. When renaming, search the
      // layout for btn_custom, not the field name.
      id = R.id.btn_custom;
      AppCompatButton btnCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnCustom == null) {
        break missingId;
      }

      // Each id is stored before its lookup. For example, if btnCustom and ivDismiss are found but
      // ivIcon is not, the message names ivIcon and the three text views are not searched.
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

      id = R.id.tvSkip;
      CustomTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The cast to ScrollView happens after every lookup succeeds, so a root of another type that
      // still contains all six children fails here with ClassCastException.
      return new DialogCustomBinding((ScrollView) rootView, btnCustom, ivDismiss, ivIcon,
          tvFirstText, tvSecondText, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
