/*
 * Gives typed access to the loading dialog layout, whose root is a FrameLayout holding a
 * modal_background FrameLayout. Both inflate overloads end in bind, which looks up the child by id
 * and either builds the binding or throws a NullPointerException naming the missing id, so a
 * binding never holds a null view.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.livechat.android.R;

/**
 * Binds item_message_loading_dialog.
 */
public final class ItemMessageLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout modalBackground;

  private ItemMessageLoadingDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout modalBackground) {
    this.rootView = rootView;
    this.modalBackground = modalBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageLoadingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps root pointing at
    // the layout's own root rather than at the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.item_message_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageLoadingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.modal_background;
      FrameLayout modalBackground = ViewBindings.findChildViewById(rootView, id);
      if (modalBackground == null) {
        break missingId;
      }
      // The cast relies on the layout's root being a FrameLayout.
      return new ItemMessageLoadingDialogBinding((FrameLayout) rootView, modalBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
