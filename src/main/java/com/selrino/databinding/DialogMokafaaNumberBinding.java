/*
 * Gives typed access to the views of the dialog_mokafaa_number layout under a FrameLayout root: a
 * button, ccp, two edit texts, a progress bar, seven text views and a plain view, thirteen
 * children in all. inflate builds the layout, optionally adds it to a parent, and calls bind. bind
 * resolves each child by id in a fixed order and stops at the first one absent, throwing with that
 * view's resource name. Only a fully resolved set of views ever reaches the private constructor,
 * so every public field is non-null once a binding exists.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogMokafaaNumberBinding implements ViewBinding {
  /**
   * The same object bind received, exposed through getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRequestOtp;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final AppCompatEditText edtCicNumber;

  @NonNull
  public final AppCompatEditText edtMobileNum;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView tvCic;

  @NonNull
  public final CustomTextView tvCountry;

  @NonNull
  public final CustomTextView tvMobile;

  @NonNull
  public final CustomTextView tvOr;

  @NonNull
  public final CustomTextView tvTryAgain;

  @NonNull
  public final CustomTextView txtErrorCicNumber;

  @NonNull
  public final CustomTextView txtErrorPhoneNum;

  /**
   * Typed as plain View, so a view of any class that carries this id satisfies bind.
   */
  @NonNull
  public final View viewPhoneSeperator;

  private DialogMokafaaNumberBinding(@NonNull FrameLayout rootView, @NonNull Button btnRequestOtp,
      @NonNull CountryCodePicker ccp, @NonNull AppCompatEditText edtCicNumber,
      @NonNull AppCompatEditText edtMobileNum, @NonNull ProgressBar progressBar,
      @NonNull CustomTextView tvCic, @NonNull CustomTextView tvCountry,
      @NonNull CustomTextView tvMobile, @NonNull CustomTextView tvOr,
      @NonNull CustomTextView tvTryAgain, @NonNull CustomTextView txtErrorCicNumber,
      @NonNull CustomTextView txtErrorPhoneNum, @NonNull View viewPhoneSeperator) {
    this.rootView = rootView;
    this.btnRequestOtp = btnRequestOtp;
    this.ccp = ccp;
    this.edtCicNumber = edtCicNumber;
    this.edtMobileNum = edtMobileNum;
    this.progressBar = progressBar;
    this.tvCic = tvCic;
    this.tvCountry = tvCountry;
    this.tvMobile = tvMobile;
    this.tvOr = tvOr;
    this.tvTryAgain = tvTryAgain;
    this.txtErrorCicNumber = txtErrorCicNumber;
    this.txtErrorPhoneNum = txtErrorPhoneNum;
    this.viewPhoneSeperator = viewPhoneSeperator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMokafaaNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout params are not built from any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMokafaaNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind then
    // casts to FrameLayout.
    View root = inflater.inflate(R.layout.dialog_mokafaa_number, parent, false);
    // When this is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMokafaaNumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A miss breaks out of this labelled block with id still holding the id just searched. For
    // example, if only tvOr is absent, the eight lookups before it succeed, id is R.id.tvOr at the
    // break, and the message names tvOr.
    missingId: {
      id = R.id.btnRequestOtp;
      Button btnRequestOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestOtp == null) {
        break missingId;
      }

      id = R.id.ccp;
      // findChildViewById returns null when no view has this id. A view of another class with this
      // id fails at this assignment with ClassCastException.
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.edtCicNumber;
      AppCompatEditText edtCicNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtCicNumber == null) {
        break missingId;
      }

      id = R.id.edtMobileNum;
      AppCompatEditText edtMobileNum = ViewBindings.findChildViewById(rootView, id);
      if (edtMobileNum == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCic;
      CustomTextView tvCic = ViewBindings.findChildViewById(rootView, id);
      if (tvCic == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      CustomTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      CustomTextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvOr;
      CustomTextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tvTryAgain;
      CustomTextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      id = R.id.txtErrorCicNumber;
      CustomTextView txtErrorCicNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorCicNumber == null) {
        break missingId;
      }

      id = R.id.txtErrorPhoneNum;
      CustomTextView txtErrorPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorPhoneNum == null) {
        break missingId;
      }

      id = R.id.viewPhoneSeperator;
      View viewPhoneSeperator = ViewBindings.findChildViewById(rootView, id);
      if (viewPhoneSeperator == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new DialogMokafaaNumberBinding((FrameLayout) rootView, btnRequestOtp, ccp,
          edtCicNumber, edtMobileNum, progressBar, tvCic, tvCountry, tvMobile, tvOr, tvTryAgain,
          txtErrorCicNumber, txtErrorPhoneNum, viewPhoneSeperator);
    }
    // Runs only after a break; the exception message carries the package:type/name of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
