/*
 * Wraps the lang_item layout, whose root is itself a CustomTextView. bind does no child lookup and
 * uses the root view for both the root and the txtLangItemName field. The inflate overloads build
 * that single view and pass it to bind.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LangItemBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView txtLangItemName;

  private LangItemBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView txtLangItemName) {
    this.rootView = rootView;
    this.txtLangItemName = txtLangItemName;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LangItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LangItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lang_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LangItemBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, there is no id to look up, so a null root is rejected directly
    // with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text view is the root itself, so txtLangItemName and getRoot return the same object. A
    // root of any other type throws ClassCastException.
    CustomTextView txtLangItemName = (CustomTextView) rootView;

    return new LangItemBinding((CustomTextView) rootView, txtLangItemName);
  }
}
