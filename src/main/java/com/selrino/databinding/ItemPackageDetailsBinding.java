/*
 * Wraps the item_package_details layout, exposing a nested LinearLayout and four CustomTextView
 * children of the LinearLayout root. bind finds llProgressCount and the four text views in
 * declaration order and passes them, with the cast root, to the private constructor; inflate
 * reaches that constructor only through bind. Fields are final and set once, so a binding refers
 * to the views found when it was built.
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

public final class ItemPackageDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llProgressCount;

  @NonNull
  public final CustomTextView txtItemCountRemaining;

  @NonNull
  public final CustomTextView txtItemCountTitle;

  @NonNull
  public final CustomTextView txtItemCountValue;

  @NonNull
  public final CustomTextView txtItemRemainingValue;

  /**
   * Arguments arrive in the order bind found them, and all are non-null because bind breaks out
   * before construction when any view is missing.
   */
  private ItemPackageDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llProgressCount, @NonNull CustomTextView txtItemCountRemaining,
      @NonNull CustomTextView txtItemCountTitle, @NonNull CustomTextView txtItemCountValue,
      @NonNull CustomTextView txtItemRemainingValue) {
    this.rootView = rootView;
    this.llProgressCount = llProgressCount;
    this.txtItemCountRemaining = txtItemCountRemaining;
    this.txtItemCountTitle = txtItemCountTitle;
    this.txtItemCountValue = txtItemCountValue;
    this.txtItemRemainingValue = txtItemRemainingValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the inflater's non-attaching form lets the parent supply layout parameters; when
    // attachToParent is true, the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_package_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // llProgressCount is resolved first, so a layout missing both it and a text view reports
      // llProgressCount; the remaining lookups are skipped once any one fails.
      id = R.id.llProgressCount;
      LinearLayout llProgressCount = ViewBindings.findChildViewById(rootView, id);
      if (llProgressCount == null) {
        break missingId;
      }

      id = R.id.txtItemCountRemaining;
      CustomTextView txtItemCountRemaining = ViewBindings.findChildViewById(rootView, id);
      if (txtItemCountRemaining == null) {
        break missingId;
      }

      id = R.id.txtItemCountTitle;
      CustomTextView txtItemCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtItemCountTitle == null) {
        break missingId;
      }

      id = R.id.txtItemCountValue;
      CustomTextView txtItemCountValue = ViewBindings.findChildViewById(rootView, id);
      if (txtItemCountValue == null) {
        break missingId;
      }

      id = R.id.txtItemRemainingValue;
      CustomTextView txtItemRemainingValue = ViewBindings.findChildViewById(rootView, id);
      if (txtItemRemainingValue == null) {
        break missingId;
      }

      return new ItemPackageDetailsBinding((LinearLayout) rootView, llProgressCount,
          txtItemCountRemaining, txtItemCountTitle, txtItemCountValue, txtItemRemainingValue);
    }
    // Reached only by a break, when id still holds the last looked-up id, which is the one that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
