/*
 * Gives typed access to the dialog_receipt_send_email layout under a NestedScrollView root: two
 * buttons, three edit texts, a title, three more text views and a LinearLayout. inflate creates
 * the view tree, optionally attaches it to a parent, and passes the root to bind. bind resolves
 * all ten children by id before building the binding, so a caller never gets one with a missing
 * field. The first absent child aborts the call with a NullPointerException that names it.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogReceiptSendEmailBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; llRootView is a separate view found beneath it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatEditText edtEmail;

  @NonNull
  public final AppCompatEditText edtFirstName;

  @NonNull
  public final AppCompatEditText edtLastName;

  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView txtEmailError;

  @NonNull
  public final CustomTextView txtFirstNameError;

  @NonNull
  public final CustomTextView txtLastNameError;

  private DialogReceiptSendEmailBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSend,
      @NonNull AppCompatEditText edtEmail, @NonNull AppCompatEditText edtFirstName,
      @NonNull AppCompatEditText edtLastName, @NonNull LinearLayout llRootView,
      @NonNull CustomTextView tvTitle, @NonNull CustomTextView txtEmailError,
      @NonNull CustomTextView txtFirstNameError, @NonNull CustomTextView txtLastNameError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.edtEmail = edtEmail;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.llRootView = llRootView;
    this.tvTitle = tvTitle;
    this.txtEmailError = txtEmailError;
    this.txtFirstNameError = txtFirstNameError;
    this.txtLastNameError = txtLastNameError;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReceiptSendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is inflated standalone, without layout params derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReceiptSendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root rather than the parent, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.dialog_receipt_send_email, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReceiptSendEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each branch below breaks out of this block on a null lookup. Because id is reassigned before
    // each search, it identifies exactly which view failed.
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

      id = R.id.edtEmail;
      // A view with this id whose class is not AppCompatEditText fails this assignment with
      // ClassCastException.
      AppCompatEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtFirstName;
      AppCompatEditText edtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edtFirstName == null) {
        break missingId;
      }

      id = R.id.edtLastName;
      AppCompatEditText edtLastName = ViewBindings.findChildViewById(rootView, id);
      if (edtLastName == null) {
        break missingId;
      }

      id = R.id.llRootView;
      LinearLayout llRootView = ViewBindings.findChildViewById(rootView, id);
      if (llRootView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtEmailError;
      CustomTextView txtEmailError = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailError == null) {
        break missingId;
      }

      id = R.id.txtFirstNameError;
      CustomTextView txtFirstNameError = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstNameError == null) {
        break missingId;
      }

      id = R.id.txtLastNameError;
      CustomTextView txtLastNameError = ViewBindings.findChildViewById(rootView, id);
      if (txtLastNameError == null) {
        break missingId;
      }

      // Reached only when all ten views are found; a root of another class throws
      // ClassCastException at this cast.
      return new DialogReceiptSendEmailBinding((NestedScrollView) rootView, btnCancel, btnSend,
          edtEmail, edtFirstName, edtLastName, llRootView, tvTitle, txtEmailError,
          txtFirstNameError, txtLastNameError);
    }
    // If, say, edtFirstName and txtEmailError were both absent, only edtFirstName is reported,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
