/*
 * Inflates or wraps the lay_preview layout and holds typed references to four required child
 * views: an AppCompatButton, an AppCompatEditText, a LinearLayout and a CustomTextView. Both
 * inflate overloads lead to bind. bind looks up each child by ID under the root and builds the
 * binding only when all four are present. The root must be a LinearLayout, because bind casts it,
 * and any missing child ends in a NullPointerException that names its resource.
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

public final class LayPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnStepNotesSubmitRequest;

  @NonNull
  public final AppCompatEditText edtStepNotesNotes;

  @NonNull
  public final LinearLayout layRequestCost;

  @NonNull
  public final CustomTextView txtStepEstimate;

  private LayPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnStepNotesSubmitRequest,
      @NonNull AppCompatEditText edtStepNotesNotes, @NonNull LinearLayout layRequestCost,
      @NonNull CustomTextView txtStepEstimate) {
    this.rootView = rootView;
    this.btnStepNotesSubmitRequest = btnStepNotesSubmitRequest;
    this.edtStepNotesNotes = edtStepNotesNotes;
    this.layRequestCost = layRequestCost;
    this.txtStepEstimate = txtStepEstimate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so the parent only supplies layout
    // parameters; attaching happens in the next step when it is asked for.
    View root = inflater.inflate(R.layout.lay_preview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out of the labeled block with id
    // holding that view's ID. For example, if edtStepNotesNotes is absent, id is
    // R.id.edtStepNotesNotes and the last two lookups never run.
    missingId: {
      id = R.id.btnStepNotesSubmitRequest;
      AppCompatButton btnStepNotesSubmitRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnStepNotesSubmitRequest == null) {
        break missingId;
      }

      id = R.id.edtStepNotesNotes;
      AppCompatEditText edtStepNotesNotes = ViewBindings.findChildViewById(rootView, id);
      if (edtStepNotesNotes == null) {
        break missingId;
      }

      id = R.id.layRequestCost;
      LinearLayout layRequestCost = ViewBindings.findChildViewById(rootView, id);
      if (layRequestCost == null) {
        break missingId;
      }

      id = R.id.txtStepEstimate;
      CustomTextView txtStepEstimate = ViewBindings.findChildViewById(rootView, id);
      if (txtStepEstimate == null) {
        break missingId;
      }

      return new LayPreviewBinding((LinearLayout) rootView, btnStepNotesSubmitRequest,
          edtStepNotesNotes, layRequestCost, txtStepEstimate);
    }
    // Only a break reaches this point; getResourceName turns the failed ID into its resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
