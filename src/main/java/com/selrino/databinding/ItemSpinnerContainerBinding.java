/*
 * Wraps the item_spinner_container layout so callers get its one CustomTextView through a field
 * instead of looking it up. Either inflate overload builds the view tree and passes it to bind.
 * bind looks up the title view inside the root, and throws a NullPointerException naming the id if
 * the view is absent.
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

public final class ItemSpinnerContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView txtSpinnerTitle;

  private ItemSpinnerContainerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView txtSpinnerTitle) {
    this.rootView = rootView;
    this.txtSpinnerTitle = txtSpinnerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and the view is attached
    // by hand below. This means that when attachToParent is true, parent must not be null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_spinner_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerContainerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, so the error below can name it.
    int id;
    missingId: {
      id = R.id.txtSpinnerTitle;
      CustomTextView txtSpinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSpinnerTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type makes this cast throw
      // ClassCastException.
      return new ItemSpinnerContainerBinding((LinearLayout) rootView, txtSpinnerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
