/*
 * Gives typed access to the receipt-details layout: a details container, a membership-elements
 * list, and four text views for the receipt id and VAT labels and values. inflate creates the view
 * tree from the layout resource and hands it to bind. bind finds every child by id before calling
 * the private constructor, so every public field is non-null once a binding exists. The root is
 * kept private and returned by getRoot as a RelativeLayout.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class FragmentReceiptDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llReceiptDetails;

  @NonNull
  public final RecyclerView rvMembershipElements;

  @NonNull
  public final CustomTextView txtReceiptId;

  @NonNull
  public final CustomTextView txtReceiptIdLbl;

  @NonNull
  public final CustomTextView txtVatLbl;

  @NonNull
  public final CustomTextView txtVatNum;

  private FragmentReceiptDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llReceiptDetails, @NonNull RecyclerView rvMembershipElements,
      @NonNull CustomTextView txtReceiptId, @NonNull CustomTextView txtReceiptIdLbl,
      @NonNull CustomTextView txtVatLbl, @NonNull CustomTextView txtVatNum) {
    this.rootView = rootView;
    this.llReceiptDetails = llReceiptDetails;
    this.rvMembershipElements = rvMembershipElements;
    this.txtReceiptId = txtReceiptId;
    this.txtReceiptIdLbl = txtReceiptIdLbl;
    this.txtVatLbl = txtVatLbl;
    this.txtVatNum = txtVatNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout attributes get no parent to turn them into layout
   * params, and the result is not attached anywhere.
   */
  @NonNull
  public static FragmentReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, because the addView below does the
    // attaching; that call requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_receipt_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceiptDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If any of the six lookups returns null, the break skips the constructor and falls through to
    // the throw, with id still holding that lookup's id. Later lookups are never tried, so if both
    // txtVatLbl and txtVatNum are absent, only txtVatLbl is reported.
    missingId: {
      id = R.id.llReceiptDetails;
      LinearLayout llReceiptDetails = ViewBindings.findChildViewById(rootView, id);
      if (llReceiptDetails == null) {
        break missingId;
      }

      id = R.id.rvMembershipElements;
      RecyclerView rvMembershipElements = ViewBindings.findChildViewById(rootView, id);
      if (rvMembershipElements == null) {
        break missingId;
      }

      id = R.id.txtReceiptId;
      CustomTextView txtReceiptId = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptId == null) {
        break missingId;
      }

      id = R.id.txtReceiptIdLbl;
      CustomTextView txtReceiptIdLbl = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptIdLbl == null) {
        break missingId;
      }

      id = R.id.txtVatLbl;
      CustomTextView txtVatLbl = ViewBindings.findChildViewById(rootView, id);
      if (txtVatLbl == null) {
        break missingId;
      }

      id = R.id.txtVatNum;
      CustomTextView txtVatNum = ViewBindings.findChildViewById(rootView, id);
      if (txtVatNum == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout, the type
      // getRoot promises.
      return new FragmentReceiptDetailsBinding((RelativeLayout) rootView, llReceiptDetails,
          rvMembershipElements, txtReceiptId, txtReceiptIdLbl, txtVatLbl, txtVatNum);
    }
    // Turns the numeric id back into its package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
