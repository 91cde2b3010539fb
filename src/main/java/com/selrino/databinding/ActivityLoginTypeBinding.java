/*
 * Binds the views of the activity_login_type layout, whose root must be a ConstraintLayout, to
 * final fields. inflate creates the layout from its resource and passes the root to bind, and bind
 * can also be called on a root inflated elsewhere. bind looks up the six children in declaration
 * order and builds the holder only when all of them exist. Otherwise it throws, giving the
 * resource name of the first missing id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityLoginTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLoginSignupWithPhone;

  @NonNull
  public final LinearLayout linAnimationView;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llLoginTypeActionsContainer;

  @NonNull
  public final CustomTextView txtSignupWithEmail;

  @NonNull
  public final CustomTextView txtSignupWithSocial;

  /**
   * Private; its only caller is bind, after every lookup has returned non-null.
   */
  private ActivityLoginTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnLoginSignupWithPhone, @NonNull LinearLayout linAnimationView,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llLoginTypeActionsContainer,
      @NonNull CustomTextView txtSignupWithEmail, @NonNull CustomTextView txtSignupWithSocial) {
    this.rootView = rootView;
    this.btnLoginSignupWithPhone = btnLoginSignupWithPhone;
    this.linAnimationView = linAnimationView;
    this.llEmpty = llEmpty;
    this.llLoginTypeActionsContainer = llLoginTypeActionsContainer;
    this.txtSignupWithEmail = txtSignupWithEmail;
    this.txtSignupWithSocial = txtSignupWithSocial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params, and the caller attaches
    // getRoot manually.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from parent while
    // returning the layout root for bind; the attach happens separately below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_login_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginTypeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    // Any null lookup breaks out of this block with id left at the failing resource; only a full
    // pass reaches the return inside it.
    missingId: {
      id = R.id.btnLoginSignupWithPhone;
      AppCompatButton btnLoginSignupWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginSignupWithPhone == null) {
        break missingId;
      }

      id = R.id.linAnimationView;
      LinearLayout linAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (linAnimationView == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llLoginTypeActionsContainer;
      LinearLayout llLoginTypeActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLoginTypeActionsContainer == null) {
        break missingId;
      }

      id = R.id.txtSignupWithEmail;
      CustomTextView txtSignupWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupWithEmail == null) {
        break missingId;
      }

      id = R.id.txtSignupWithSocial;
      CustomTextView txtSignupWithSocial = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupWithSocial == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after all children were found.
      return new ActivityLoginTypeBinding((ConstraintLayout) rootView, btnLoginSignupWithPhone,
          linAnimationView, llEmpty, llLoginTypeActionsContainer, txtSignupWithEmail,
          txtSignupWithSocial);
    }
    // For example, if llEmpty were absent, the NullPointerException message would name the llEmpty
    // id resource, and the lookups after it would never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
