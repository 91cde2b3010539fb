/*
 * Gives typed access to the launcher layout: a FrameLayout root holding a
 * LanlaNixFloatingActionButton and a TextView badge. inflate builds the view and passes it to
 * bind, which also works on a view inflated elsewhere; it finds the button first, then the badge,
 * and throws a NullPointerException naming the first id not found.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.zoho.livechat.android.ui.customviews.LanlaNixFloatingActionButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.livechat.android.R;

/**
 * Binds siq_launcher.
 */
public final class SiqLauncherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LanlaNixFloatingActionButton siqLauncherButton;

  @NonNull
  public final TextView siqLauncherBadge;

  private SiqLauncherBinding(@NonNull FrameLayout rootView, @NonNull LanlaNixFloatingActionButton siqLauncherButton, @NonNull TextView siqLauncherBadge) {
    this.rootView = rootView;
    this.siqLauncherButton = siqLauncherButton;
    this.siqLauncherBadge = siqLauncherBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiqLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiqLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so bind receives the FrameLayout itself; it is
    // attached to parent afterwards only when asked.
    View root = inflater.inflate(R.layout.siq_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiqLauncherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.siq_launcher_button;
      LanlaNixFloatingActionButton siqLauncherButton = ViewBindings.findChildViewById(rootView, id);
      if (siqLauncherButton == null) {
        break missingId;
      }
      id = R.id.siq_launcher_badge;
      TextView siqLauncherBadge = ViewBindings.findChildViewById(rootView, id);
      if (siqLauncherBadge == null) {
        break missingId;
      }
      return new SiqLauncherBinding((FrameLayout) rootView, siqLauncherButton, siqLauncherBadge);
    }
    // Turns the numeric id of the missing view into its resource name for the exception message,
    // so a failure points at the layout entry that lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
