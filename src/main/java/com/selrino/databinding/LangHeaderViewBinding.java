/*
 * Wraps the lang_header_view layout, whose root is a LinearLayout, and exposes its single
 * CustomTextView for the header name. Both inflate overloads end in bind. bind finds that one view
 * by id inside the root, and throws a NullPointerException naming the id if it is missing.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LangHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView txtLangHeaderName;

  private LangHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView txtLangHeaderName) {
    this.rootView = rootView;
    this.txtLangHeaderName = txtLangHeaderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LangHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LangHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, and the view is attached afterwards by
    // hand. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.lang_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LangHeaderViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, so the error below can name it.
    int id;
    missingId: {
      id = R.id.txtLangHeaderName;
      CustomTextView txtLangHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (txtLangHeaderName == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, or the cast throws ClassCastException.
      return new LangHeaderViewBinding((LinearLayout) rootView, txtLangHeaderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
