/*
 * Gives typed access to the dialog_request_cancellation layout: a LinearLayout root, two buttons,
 * a details edit text, a RadioGroup, five radio buttons and two title text views. inflate builds
 * the view tree and passes the root to bind. bind looks up each child by id and throws, naming the
 * first one it cannot find. Unlike the other fields, layNoResults is not looked up: bind sets it
 * to the root view itself, so layNoResults and getRoot() return the same object.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class DialogRequestCancellationBinding implements ViewBinding {
  /**
   * The same instance as layNoResults; both come from the single view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatEditText edtDetails;

  /**
   * Never missing: it is the root cast to LinearLayout, not a child found by id.
   */
  @NonNull
  public final LinearLayout layNoResults;

  @NonNull
  public final AppCompatRadioButton rbHighPrice;

  @NonNull
  public final AppCompatRadioButton rbMistakenServiceType;

  @NonNull
  public final AppCompatRadioButton rbOther;

  @NonNull
  public final AppCompatRadioButton rbProblemResolved;

  @NonNull
  public final AppCompatRadioButton rbProviderBehavior;

  @NonNull
  public final RadioGroup rgReasons;

  @NonNull
  public final CustomTextView tvDetailsTitle;

  @NonNull
  public final CustomTextView tvReasonTitle;

  private DialogRequestCancellationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSend,
      @NonNull AppCompatEditText edtDetails, @NonNull LinearLayout layNoResults,
      @NonNull AppCompatRadioButton rbHighPrice,
      @NonNull AppCompatRadioButton rbMistakenServiceType, @NonNull AppCompatRadioButton rbOther,
      @NonNull AppCompatRadioButton rbProblemResolved, @NonNull AppCompatRadioButton rbProviderBehavior,
      @NonNull RadioGroup rgReasons, @NonNull CustomTextView tvDetailsTitle,
      @NonNull CustomTextView tvReasonTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.edtDetails = edtDetails;
    this.layNoResults = layNoResults;
    this.rbHighPrice = rbHighPrice;
    this.rbMistakenServiceType = rbMistakenServiceType;
    this.rbOther = rbOther;
    this.rbProblemResolved = rbProblemResolved;
    this.rbProviderBehavior = rbProviderBehavior;
    this.rgReasons = rgReasons;
    this.tvDetailsTitle = tvDetailsTitle;
    this.tvReasonTitle = tvReasonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestCancellationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout params are not built from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, so the LinearLayout casts in bind
    // apply to it.
    View root = inflater.inflate(R.layout.dialog_request_cancellation, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestCancellationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any null lookup, control leaves this block with id set to the view just searched.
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

      id = R.id.edtDetails;
      AppCompatEditText edtDetails = ViewBindings.findChildViewById(rootView, id);
      if (edtDetails == null) {
        break missingId;
      }

      // Taken straight from the root with no id, so id is untouched and no missing-view check
      // applies. If the root is not a LinearLayout, this cast throws ClassCastException before the
      // radio buttons are searched.
      LinearLayout layNoResults = (LinearLayout) rootView;

      // For example, with rbHighPrice absent, id becomes R.id.rbHighPrice, the break fires, and
      // the message names rbHighPrice even though layNoResults was already set.
      id = R.id.rbHighPrice;
      AppCompatRadioButton rbHighPrice = ViewBindings.findChildViewById(rootView, id);
      if (rbHighPrice == null) {
        break missingId;
      }

      id = R.id.rbMistakenServiceType;
      AppCompatRadioButton rbMistakenServiceType = ViewBindings.findChildViewById(rootView, id);
      if (rbMistakenServiceType == null) {
        break missingId;
      }

      id = R.id.rbOther;
      AppCompatRadioButton rbOther = ViewBindings.findChildViewById(rootView, id);
      if (rbOther == null) {
        break missingId;
      }

      id = R.id.rbProblemResolved;
      AppCompatRadioButton rbProblemResolved = ViewBindings.findChildViewById(rootView, id);
      if (rbProblemResolved == null) {
        break missingId;
      }

      id = R.id.rbProviderBehavior;
      AppCompatRadioButton rbProviderBehavior = ViewBindings.findChildViewById(rootView, id);
      if (rbProviderBehavior == null) {
        break missingId;
      }

      id = R.id.rgReasons;
      // Looked up on its own like each radio button, so all six ids must exist somewhere under the
      // root.
      RadioGroup rgReasons = ViewBindings.findChildViewById(rootView, id);
      if (rgReasons == null) {
        break missingId;
      }

      id = R.id.tvDetailsTitle;
      CustomTextView tvDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tvReasonTitle;
      CustomTextView tvReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonTitle == null) {
        break missingId;
      }

      // This cast repeats the one made for layNoResults, so it cannot fail here once that one has
      // succeeded.
      return new DialogRequestCancellationBinding((LinearLayout) rootView, btnCancel, btnSend,
          edtDetails, layNoResults, rbHighPrice, rbMistakenServiceType, rbOther, rbProblemResolved,
          rbProviderBehavior, rgReasons, tvDetailsTitle, tvReasonTitle);
    }
    // getResourceName supplies the package:type/name of the first missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
