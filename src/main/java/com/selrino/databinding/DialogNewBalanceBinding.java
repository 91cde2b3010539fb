/*
 * Gives typed access to the dialog_new_balance layout: a CardView root holding an OK button, a
 * LinearLayout and three text views. inflate builds the layout and hands the root to bind. bind
 * finds each child by id and either constructs the binding or throws with the name of the first
 * child it could not find.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogNewBalanceBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the incoming view to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final LinearLayout llBtnOk;

  @NonNull
  public final CustomTextView tvCurrency;

  @NonNull
  public final CustomTextView tvNewBalance;

  @NonNull
  public final CustomTextView tvNewBalanceMsg;

  private DialogNewBalanceBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnOk,
      @NonNull LinearLayout llBtnOk, @NonNull CustomTextView tvCurrency,
      @NonNull CustomTextView tvNewBalance, @NonNull CustomTextView tvNewBalanceMsg) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.llBtnOk = llBtnOk;
    this.tvCurrency = tvCurrency;
    this.tvNewBalance = tvNewBalance;
    this.tvNewBalanceMsg = tvNewBalanceMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; the root is added to it separately below
    // when requested.
    View root = inflater.inflate(R.layout.dialog_new_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewBalanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are resolved in field order; on the first null, id still holds that view's id when
    // control leaves the block.
    missingId: {
      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.llBtnOk;
      LinearLayout llBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (llBtnOk == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      CustomTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvNewBalance;
      CustomTextView tvNewBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvNewBalance == null) {
        break missingId;
      }

      id = R.id.tvNewBalanceMsg;
      CustomTextView tvNewBalanceMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNewBalanceMsg == null) {
        break missingId;
      }

      // Reached only when all five children are found; a root that is not a CardView throws
      // ClassCastException here.
      return new DialogNewBalanceBinding((CardView) rootView, btnOk, llBtnOk, tvCurrency,
          tvNewBalance, tvNewBalanceMsg);
    }
    // For example, with tvCurrency absent, the two earlier lookups succeed and the message names
    // the tvCurrency resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
