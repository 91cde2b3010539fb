/*
 * Binds the dialog layout inflated from R.layout.dialog_what3_words, whose root is a ScrollView,
 * to eleven typed child views: two AppCompatButtons, three AppCompatImageViews, a LinearLayout,
 * two RelativeLayouts and three CustomTextViews. The inflate overloads always route through bind.
 * bind checks the children one by one in declaration order and either returns a fully populated
 * binding or throws naming the first id it could not find.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogWhat3WordsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnCallSupport;

  @NonNull
  public final AppCompatButton btnGetW3W;

  @NonNull
  public final AppCompatImageView ivAboutW3W;

  @NonNull
  public final AppCompatImageView ivDismiss;

  @NonNull
  public final AppCompatImageView ivW3WIcon;

  /**
   * A child LinearLayout with its own id, separate from the ScrollView root.
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final RelativeLayout rllAboutW3W;

  @NonNull
  public final RelativeLayout rllW3WAddress;

  @NonNull
  public final CustomTextView tvTryAgain;

  @NonNull
  public final CustomTextView tvW3WAddress;

  @NonNull
  public final CustomTextView tvW3WDescription;

  /**
   * Private, so instances exist only through bind, after every view has been null-checked.
   */
  private DialogWhat3WordsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnCallSupport, @NonNull AppCompatButton btnGetW3W,
      @NonNull AppCompatImageView ivAboutW3W, @NonNull AppCompatImageView ivDismiss,
      @NonNull AppCompatImageView ivW3WIcon, @NonNull LinearLayout llRootView,
      @NonNull RelativeLayout rllAboutW3W, @NonNull RelativeLayout rllW3WAddress,
      @NonNull CustomTextView tvTryAgain, @NonNull CustomTextView tvW3WAddress,
      @NonNull CustomTextView tvW3WDescription) {
    this.rootView = rootView;
    this.btnCallSupport = btnCallSupport;
    this.btnGetW3W = btnGetW3W;
    this.ivAboutW3W = ivAboutW3W;
    this.ivDismiss = ivDismiss;
    this.ivW3WIcon = ivW3WIcon;
    this.llRootView = llRootView;
    this.rllAboutW3W = rllAboutW3W;
    this.rllW3WAddress = rllW3WAddress;
    this.tvTryAgain = tvTryAgain;
    this.tvW3WAddress = tvW3WAddress;
    this.tvW3WDescription = tvW3WDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWhat3WordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWhat3WordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When a parent is given it only provides layout params, and the
    // optional attach is done by hand below.
    View root = inflater.inflate(R.layout.dialog_what3_words, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWhat3WordsBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control breaks out of this block to the error path, skipping
    // construction.
    missingId: {
      // Setting id before each search keeps the failing id available after the break.
      id = R.id.btnCallSupport;
      AppCompatButton btnCallSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnCallSupport == null) {
        break missingId;
      }

      id = R.id.btnGetW3W;
      AppCompatButton btnGetW3W = ViewBindings.findChildViewById(rootView, id);
      if (btnGetW3W == null) {
        break missingId;
      }

      id = R.id.ivAboutW3W;
      AppCompatImageView ivAboutW3W = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutW3W == null) {
        break missingId;
      }

      id = R.id.ivDismiss;
      AppCompatImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.ivW3WIcon;
      AppCompatImageView ivW3WIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivW3WIcon == null) {
        break missingId;
      }

      id = R.id.llRootView;
      LinearLayout llRootView = ViewBindings.findChildViewById(rootView, id);
      if (llRootView == null) {
        break missingId;
      }

      id = R.id.rllAboutW3W;
      RelativeLayout rllAboutW3W = ViewBindings.findChildViewById(rootView, id);
      if (rllAboutW3W == null) {
        break missingId;
      }

      id = R.id.rllW3WAddress;
      RelativeLayout rllW3WAddress = ViewBindings.findChildViewById(rootView, id);
      if (rllW3WAddress == null) {
        break missingId;
      }

      id = R.id.tvTryAgain;
      CustomTextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      id = R.id.tvW3WAddress;
      CustomTextView tvW3WAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvW3WAddress == null) {
        break missingId;
      }

      id = R.id.tvW3WDescription;
      CustomTextView tvW3WDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvW3WDescription == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ScrollView. Another root type throws
      // ClassCastException.
      return new DialogWhat3WordsBinding((ScrollView) rootView, btnCallSupport, btnGetW3W,
          ivAboutW3W, ivDismiss, ivW3WIcon, llRootView, rllAboutW3W, rllW3WAddress, tvTryAgain,
          tvW3WAddress, tvW3WDescription);
    }
    // getResourceName turns the integer id into its readable resource name. Example: if
    // btnCallSupport is found but btnGetW3W is missing, the message ends with the resource name
    // for R.id.btnGetW3W.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
