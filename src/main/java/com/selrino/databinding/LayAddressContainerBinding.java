/*
 * Gives typed access to the views of the lay_address_container layout. inflate builds the tree and
 * passes its root to bind, which finds each required child by id and returns a binding only when
 * all are present; otherwise it throws a NullPointerException naming the first id not found. The
 * CardView root is exposed both by getRoot and as cdAddressContainer, and the progressBar child is
 * held as a nested ProgressDialogBinding.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class LayAddressContainerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cdAddressContainer;

  @NonNull
  public final AppCompatImageView ivAboutW3W;

  @NonNull
  public final AppCompatImageView ivW3WIcon;

  @NonNull
  public final ProgressDialogBinding progressBar;

  @NonNull
  public final RelativeLayout rllW3WAddress;

  @NonNull
  public final CustomTextView tvW3WAddress;

  @NonNull
  public final CustomTextView txtDestinationAddress;

  private LayAddressContainerBinding(@NonNull CardView rootView,
      @NonNull CardView cdAddressContainer, @NonNull AppCompatImageView ivAboutW3W,
      @NonNull AppCompatImageView ivW3WIcon, @NonNull ProgressDialogBinding progressBar,
      @NonNull RelativeLayout rllW3WAddress, @NonNull CustomTextView tvW3WAddress,
      @NonNull CustomTextView txtDestinationAddress) {
    this.rootView = rootView;
    this.cdAddressContainer = cdAddressContainer;
    this.ivAboutW3W = ivAboutW3W;
    this.ivW3WIcon = ivW3WIcon;
    this.progressBar = progressBar;
    this.rllW3WAddress = rllW3WAddress;
    this.tvW3WAddress = tvW3WAddress;
    this.txtDestinationAddress = txtDestinationAddress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayAddressContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayAddressContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to create layout params for the root;
    // attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.lay_address_container, parent, false);
    // parent is dereferenced here, so a caller passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayAddressContainerBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that failed. For
    // example, if ivW3WIcon is absent, the ivAboutW3W check passes, id becomes the ivW3WIcon id,
    // and that name goes into the message.
    int id;
    missingId: {
      // No lookup happens here because the root itself is the container, so a root that is not a
      // CardView fails with ClassCastException before any child is checked.
      CardView cdAddressContainer = (CardView) rootView;

      id = R.id.ivAboutW3W;
      AppCompatImageView ivAboutW3W = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutW3W == null) {
        break missingId;
      }

      id = R.id.ivW3WIcon;
      AppCompatImageView ivW3WIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivW3WIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Wrapped only after the null check, so ProgressDialogBinding.bind is never handed null.
      ProgressDialogBinding binding_progressBar = ProgressDialogBinding.bind(progressBar);

      id = R.id.rllW3WAddress;
      RelativeLayout rllW3WAddress = ViewBindings.findChildViewById(rootView, id);
      if (rllW3WAddress == null) {
        break missingId;
      }

      id = R.id.tvW3WAddress;
      CustomTextView tvW3WAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvW3WAddress == null) {
        break missingId;
      }

      id = R.id.txtDestinationAddress;
      CustomTextView txtDestinationAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtDestinationAddress == null) {
        break missingId;
      }

      return new LayAddressContainerBinding((CardView) rootView, cdAddressContainer, ivAboutW3W,
          ivW3WIcon, binding_progressBar, rllW3WAddress, tvW3WAddress, txtDestinationAddress);
    }
    // getResourceName turns the numeric id into a readable resource name. Because checks run in a
    // fixed order, only the first missing view is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
