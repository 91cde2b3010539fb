/*
 * Binds the activity_contact_us layout. inflate builds the tree and passes its root to bind, which
 * finds ten child views by id. The three radio buttons, the send button, four edit fields, toolbar
 * and title are resolved in a fixed order. The root LinearLayout is bound twice, as the private
 * rootView and as the public layRootView. A missing child makes bind throw NullPointerException
 * naming its resource, so a constructed binding has every field set.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnComplaint;

  @NonNull
  public final RadioButton btnInquiry;

  @NonNull
  public final AppCompatButton btnSendInquiry;

  @NonNull
  public final RadioButton btnSuggestion;

  @NonNull
  public final AppCompatEditText edtEmail;

  @NonNull
  public final AppCompatEditText edtMessage;

  @NonNull
  public final AppCompatEditText edtName;

  @NonNull
  public final AppCompatEditText edtPhoneNumber;

  /**
   * Always the root view itself, not a child: bind assigns it from rootView without searching.
   */
  @NonNull
  public final LinearLayout layRootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtBaseTitle;

  /**
   * Private, so instances come only from bind, which passes rootView for both the root and
   * layRootView.
   */
  private ActivityContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnComplaint, @NonNull RadioButton btnInquiry,
      @NonNull AppCompatButton btnSendInquiry, @NonNull RadioButton btnSuggestion,
      @NonNull AppCompatEditText edtEmail, @NonNull AppCompatEditText edtMessage,
      @NonNull AppCompatEditText edtName, @NonNull AppCompatEditText edtPhoneNumber,
      @NonNull LinearLayout layRootView, @NonNull Toolbar toolbar,
      @NonNull CustomTextView txtBaseTitle) {
    this.rootView = rootView;
    this.btnComplaint = btnComplaint;
    this.btnInquiry = btnInquiry;
    this.btnSendInquiry = btnSendInquiry;
    this.btnSuggestion = btnSuggestion;
    this.edtEmail = edtEmail;
    this.edtMessage = edtMessage;
    this.edtName = edtName;
    this.edtPhoneNumber = edtPhoneNumber;
    this.layRootView = layRootView;
    this.toolbar = toolbar;
    this.txtBaseTitle = txtBaseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout root. Attaching, when asked for,
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds its id for the error message.
    int id;
    // Each id is written before its search, so the message names the first missing view; if both
    // edtName and toolbar are absent, only edtName is reported.
    missingId: {
      id = R.id.btnComplaint;
      RadioButton btnComplaint = ViewBindings.findChildViewById(rootView, id);
      if (btnComplaint == null) {
        break missingId;
      }

      id = R.id.btnInquiry;
      RadioButton btnInquiry = ViewBindings.findChildViewById(rootView, id);
      if (btnInquiry == null) {
        break missingId;
      }

      id = R.id.btnSendInquiry;
      AppCompatButton btnSendInquiry = ViewBindings.findChildViewById(rootView, id);
      if (btnSendInquiry == null) {
        break missingId;
      }

      id = R.id.btnSuggestion;
      RadioButton btnSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestion == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      AppCompatEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtMessage;
      AppCompatEditText edtMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtMessage == null) {
        break missingId;
      }

      id = R.id.edtName;
      AppCompatEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edtPhoneNumber;
      AppCompatEditText edtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNumber == null) {
        break missingId;
      }

      // layRootView takes the root directly, because findChildViewById searches only below
      // rootView and would not match the root's own id. No id is written, so a later failure still
      // names that later view. The cast throws ClassCastException before toolbar is searched if
      // the root is not a LinearLayout.
      LinearLayout layRootView = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtBaseTitle;
      CustomTextView txtBaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBaseTitle == null) {
        break missingId;
      }

      // rootView is passed twice, filling both the private root and layRootView with the same
      // object.
      return new ActivityContactUsBinding((LinearLayout) rootView, btnComplaint, btnInquiry,
          btnSendInquiry, btnSuggestion, edtEmail, edtMessage, edtName, edtPhoneNumber, layRootView,
          toolbar, txtBaseTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message; since
    // NullPointerException is unchecked, callers of bind and inflate need not declare it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
