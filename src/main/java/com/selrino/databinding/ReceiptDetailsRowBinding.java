/*
 * Binds the receipt_details_row layout, a LinearLayout root with an info ImageButton, an inner
 * LinearLayout, label and value CustomTextViews, and a divider View. Both inflate overloads
 * produce the view and pass it to bind, which finds each of the five children by id in a fixed
 * order. The binding is built only when all five are present. Otherwise bind throws
 * NullPointerException that names the first id not found, so a missing view later in the order is
 * not reported while an earlier one is also missing.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ReceiptDetailsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnReceiptDetailsItemInfo;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout relReceiptDetailsItem;

  @NonNull
  public final CustomTextView txtReceiptDetailsItemLable;

  @NonNull
  public final CustomTextView txtReceiptDetailsItemValue;

  /**
   * Typed as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View viewReceiptDetailsItemDivider;

  private ReceiptDetailsRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnReceiptDetailsItemInfo,
      @NonNull LinearLayout relReceiptDetailsItem,
      @NonNull CustomTextView txtReceiptDetailsItemLable,
      @NonNull CustomTextView txtReceiptDetailsItemValue,
      @NonNull View viewReceiptDetailsItemDivider) {
    this.rootView = rootView;
    this.btnReceiptDetailsItemInfo = btnReceiptDetailsItemInfo;
    this.relReceiptDetailsItem = relReceiptDetailsItem;
    this.txtReceiptDetailsItemLable = txtReceiptDetailsItemLable;
    this.txtReceiptDetailsItemValue = txtReceiptDetailsItemValue;
    this.viewReceiptDetailsItemDivider = viewReceiptDetailsItemDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptDetailsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptDetailsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true it must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.receipt_details_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptDetailsRowBinding bind(@NonNull View rootView) {
    int id;
    // Suppose the button and inner layout are found but the label is not. Control then leaves the
    // block with id set to R.id.txt_receipt_details_item_lable, the value and divider lookups
    // never run, and the message names that label entry.
    missingId: {
      id = R.id.btn_receipt_details_item_info;
      ImageButton btnReceiptDetailsItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnReceiptDetailsItemInfo == null) {
        break missingId;
      }

      id = R.id.rel_receipt_details_item;
      LinearLayout relReceiptDetailsItem = ViewBindings.findChildViewById(rootView, id);
      if (relReceiptDetailsItem == null) {
        break missingId;
      }

      id = R.id.txt_receipt_details_item_lable;
      CustomTextView txtReceiptDetailsItemLable = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptDetailsItemLable == null) {
        break missingId;
      }

      id = R.id.txt_receipt_details_item_value;
      CustomTextView txtReceiptDetailsItemValue = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptDetailsItemValue == null) {
        break missingId;
      }

      id = R.id.view_receipt_details_item_divider;
      View viewReceiptDetailsItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewReceiptDetailsItemDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new ReceiptDetailsRowBinding((LinearLayout) rootView, btnReceiptDetailsItemInfo,
          relReceiptDetailsItem, txtReceiptDetailsItemLable, txtReceiptDetailsItemValue,
          viewReceiptDetailsItemDivider);
    }
    // getResourceName turns the int id into a readable package:type/entry name and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
