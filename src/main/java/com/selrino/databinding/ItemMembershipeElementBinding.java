/*
 * Inflates or wraps the item_membershipe_element layout and exposes its RelativeLayout root and
 * two CustomTextView children as final fields. Both inflate overloads end in bind, and bind is the
 * only caller of the private constructor, so every instance holds views that bind has already
 * found to be non-null.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ItemMembershipeElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView txtElementLbl;

  @NonNull
  public final CustomTextView txtElementValue;

  private ItemMembershipeElementBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView txtElementLbl, @NonNull CustomTextView txtElementValue) {
    this.rootView = rootView;
    this.txtElementLbl = txtElementLbl;
    this.txtElementValue = txtElementValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMembershipeElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMembershipeElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters;
    // attaching happens separately below, and passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_membershipe_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMembershipeElementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup stores its id in id before searching, so when a view is absent the break
      // leaves id naming that view; with the label present but txtElementValue absent, the message
      // names txtElementValue.
      id = R.id.txtElementLbl;
      CustomTextView txtElementLbl = ViewBindings.findChildViewById(rootView, id);
      if (txtElementLbl == null) {
        break missingId;
      }

      id = R.id.txtElementValue;
      CustomTextView txtElementValue = ViewBindings.findChildViewById(rootView, id);
      if (txtElementValue == null) {
        break missingId;
      }

      return new ItemMembershipeElementBinding((RelativeLayout) rootView, txtElementLbl,
          txtElementValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
