/*
 * Holds typed references to the ten child views of the repeat_stc_fragment layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes it to bind, which finds each child by id in
 * a fixed order and throws naming the first id it cannot find. A binding is only created when all
 * ten are present, so every public field is non-null for its whole life.
 */
package com.lannotix.fortpaymentsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lannotix.fortpaymentsdk.R;

public final class RepeatStcFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  /**
   * Typed as TextView, so bind assigns whatever view has this id to a TextView variable; a view of
   * an unrelated class would throw ClassCastException there.
   */
  @NonNull
  public final TextView btnChangeMobile;

  @NonNull
  public final MaterialButton btnContinue;

  /**
   * Plain View: any view class under this id satisfies bind.
   */
  @NonNull
  public final View firstUnderLine;

  /**
   * A nested ConstraintLayout found by id, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final LinearLayoutCompat holder;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvMobileNumber;

  /**
   * Private; reached only from bind once every lookup has returned a view.
   */
  private RepeatStcFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull TextView btnChangeMobile, @NonNull MaterialButton btnContinue,
      @NonNull View firstUnderLine, @NonNull ConstraintLayout header,
      @NonNull LinearLayoutCompat holder, @NonNull ProgressBar progressLoading,
      @NonNull TextView textView, @NonNull TextView tvAmount, @NonNull TextView tvMobileNumber) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChangeMobile = btnChangeMobile;
    this.btnContinue = btnContinue;
    this.firstUnderLine = firstUnderLine;
    this.header = header;
    this.holder = holder;
    this.progressLoading = progressLoading;
    this.textView = textView;
    this.tvAmount = tvAmount;
    this.tvMobileNumber = tvMobileNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepeatStcFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and its XML layout_ attributes are not applied
    // as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepeatStcFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted; the explicit addView below does
    // it, and fails on a null parent.
    View root = inflater.inflate(R.layout.repeat_stc_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepeatStcFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id is updated before each lookup, so at a break it names the failing view; for example, with
    // holder absent, the first five lookups pass and the message names R.id.holder.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChangeMobile;
      TextView btnChangeMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeMobile == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.firstUnderLine;
      View firstUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (firstUnderLine == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.holder;
      LinearLayoutCompat holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvMobileNumber;
      TextView tvMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileNumber == null) {
        break missingId;
      }

      // The root cast comes after all ten lookups, so a wrong root type surfaces as
      // ClassCastException only when no child is missing.
      return new RepeatStcFragmentBinding((ConstraintLayout) rootView, btnBack, btnChangeMobile,
          btnContinue, firstUnderLine, header, holder, progressLoading, textView, tvAmount,
          tvMobileNumber);
    }
    // The message carries the package:type/entry resource name of that id, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
