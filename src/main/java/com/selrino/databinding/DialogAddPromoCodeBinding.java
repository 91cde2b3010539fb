/*
 * Gives typed access to the dialog_add_promo_code layout: two AppCompatButton fields, an edit
 * field for the code and an error text view, all under a LinearLayout root. Callers inflate
 * through either overload, and both end in bind. bind resolves the four children by id in a fixed
 * order and throws on the first one absent, naming its resource. An instance therefore always has
 * all four views set.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogAddPromoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatEditText edtPromoCode;

  @NonNull
  public final CustomTextView txtPromoErrorMsg;

  /**
   * btnCancel and btnSend share a type, so swapping their positions in the bind call compiles
   * cleanly but binds each button to the other's field.
   */
  private DialogAddPromoCodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSend,
      @NonNull AppCompatEditText edtPromoCode, @NonNull CustomTextView txtPromoErrorMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.edtPromoCode = edtPromoCode;
    this.txtPromoErrorMsg = txtPromoErrorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attaching. The parent only shapes the layout parameters, and a
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_add_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPromoCodeBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is btnCancel, btnSend, edtPromoCode, txtPromoErrorMsg. For example, if only
    // edtPromoCode is missing, the two buttons are found, the break leaves id at edtPromoCode, and
    // txtPromoErrorMsg is never searched.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.edtPromoCode;
      AppCompatEditText edtPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (edtPromoCode == null) {
        break missingId;
      }

      id = R.id.txtPromoErrorMsg;
      CustomTextView txtPromoErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoErrorMsg == null) {
        break missingId;
      }

      // The root is cast after all four lookups succeed, so a root that is not a LinearLayout but
      // holds every child fails here with ClassCastException.
      return new DialogAddPromoCodeBinding((LinearLayout) rootView, btnCancel, btnSend,
          edtPromoCode, txtPromoErrorMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
