/*
 * Wraps the item_request layout, whose CardView root holds a LinearLayout, two AppCompatImageView
 * and five CustomTextView children exposed as public final fields. inflate creates the tree and
 * passes it to bind; bind resolves the eight children in declaration order, casts the root to
 * CardView and builds the binding, or throws NullPointerException naming the first absent child.
 * getRoot returns the root typed as CardView, so callers can use card methods on it without
 * casting.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ItemRequestBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout cardsLinear;

  @NonNull
  public final AppCompatImageView imgRequestItemMap;

  @NonNull
  public final AppCompatImageView imgRequestItemServiceIcon;

  @NonNull
  public final CustomTextView txtRequestItemAddress;

  @NonNull
  public final CustomTextView txtRequestItemDate;

  @NonNull
  public final CustomTextView txtRequestItemName;

  @NonNull
  public final CustomTextView txtRequestItemRequestStatus;

  @NonNull
  public final CustomTextView txtRequestItemServiceName;

  /**
   * Private; bind is its only caller and passes views in the same order as the field declarations,
   * so the two same-typed image views and five same-typed text views must not be reordered in one
   * place only.
   */
  private ItemRequestBinding(@NonNull CardView rootView, @NonNull LinearLayout cardsLinear,
      @NonNull AppCompatImageView imgRequestItemMap,
      @NonNull AppCompatImageView imgRequestItemServiceIcon,
      @NonNull CustomTextView txtRequestItemAddress, @NonNull CustomTextView txtRequestItemDate,
      @NonNull CustomTextView txtRequestItemName,
      @NonNull CustomTextView txtRequestItemRequestStatus,
      @NonNull CustomTextView txtRequestItemServiceName) {
    this.rootView = rootView;
    this.cardsLinear = cardsLinear;
    this.imgRequestItemMap = imgRequestItemMap;
    this.imgRequestItemServiceIcon = imgRequestItemServiceIcon;
    this.txtRequestItemAddress = txtRequestItemAddress;
    this.txtRequestItemDate = txtRequestItemDate;
    this.txtRequestItemName = txtRequestItemName;
    this.txtRequestItemRequestStatus = txtRequestItemRequestStatus;
    this.txtRequestItemServiceName = txtRequestItemServiceName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the caller adds getRoot to a container itself when
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root instead of the parent, which bind
    // needs; attaching is then done separately by addView.
    View root = inflater.inflate(R.layout.item_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.cardsLinear;
      LinearLayout cardsLinear = ViewBindings.findChildViewById(rootView, id);
      if (cardsLinear == null) {
        break missingId;
      }

      // If the view under this id is not an AppCompatImageView, the assignment throws
      // ClassCastException rather than reporting a missing id.
      id = R.id.imgRequestItemMap;
      AppCompatImageView imgRequestItemMap = ViewBindings.findChildViewById(rootView, id);
      if (imgRequestItemMap == null) {
        break missingId;
      }

      id = R.id.imgRequestItemServiceIcon;
      AppCompatImageView imgRequestItemServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRequestItemServiceIcon == null) {
        break missingId;
      }

      id = R.id.txtRequestItemAddress;
      CustomTextView txtRequestItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestItemAddress == null) {
        break missingId;
      }

      id = R.id.txtRequestItemDate;
      CustomTextView txtRequestItemDate = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestItemDate == null) {
        break missingId;
      }

      id = R.id.txtRequestItemName;
      CustomTextView txtRequestItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestItemName == null) {
        break missingId;
      }

      id = R.id.txtRequestItemRequestStatus;
      CustomTextView txtRequestItemRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestItemRequestStatus == null) {
        break missingId;
      }

      id = R.id.txtRequestItemServiceName;
      CustomTextView txtRequestItemServiceName = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestItemServiceName == null) {
        break missingId;
      }

      // The CardView cast runs only after all eight lookups succeed, so a wrong root type surfaces
      // as ClassCastException here.
      return new ItemRequestBinding((CardView) rootView, cardsLinear, imgRequestItemMap,
          imgRequestItemServiceIcon, txtRequestItemAddress, txtRequestItemDate, txtRequestItemName,
          txtRequestItemRequestStatus, txtRequestItemServiceName);
    }
    // Only a break reaches here, with id left at the lookup that returned null; with everything up
    // to the date present and txtRequestItemName absent, the message names txtRequestItemName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
