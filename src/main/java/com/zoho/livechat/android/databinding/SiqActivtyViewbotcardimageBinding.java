/*
 * Binds siq_activty_viewbotcardimage, whose FrameLayout root holds a Toolbar, a ZoomableImageView
 * and a plain View, each found by ID. inflate parses the layout and passes the root to bind. bind
 * checks the three descendants in order and either builds the binding or throws with the first
 * absent one.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.customviews.ZoomableImageView;

public final class SiqActivtyViewbotcardimageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar botcardimageviewtoolbar;

  @NonNull
  public final ZoomableImageView botcardimageviewzoom;

  @NonNull
  public final View siqImageViewerStatusBarView;

  /**
   * Same FrameLayout as rootView; bind casts the root once for each.
   */
  @NonNull
  public final FrameLayout viewBotImagesParentLayout;

  private SiqActivtyViewbotcardimageBinding(@NonNull FrameLayout rootView,
      @NonNull Toolbar botcardimageviewtoolbar, @NonNull ZoomableImageView botcardimageviewzoom,
      @NonNull View siqImageViewerStatusBarView, @NonNull FrameLayout viewBotImagesParentLayout) {
    this.rootView = rootView;
    this.botcardimageviewtoolbar = botcardimageviewtoolbar;
    this.botcardimageviewzoom = botcardimageviewzoom;
    this.siqImageViewerStatusBarView = siqImageViewerStatusBarView;
    this.viewBotImagesParentLayout = viewBotImagesParentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiqActivtyViewbotcardimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiqActivtyViewbotcardimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and parent only supplies layout params. With
    // attachToParent true, addView attaches it, so parent must then be non-null.
    View root = inflater.inflate(R.layout.siq_activty_viewbotcardimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiqActivtyViewbotcardimageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.botcardimageviewtoolbar;
      Toolbar botcardimageviewtoolbar = ViewBindings.findChildViewById(rootView, id);
      if (botcardimageviewtoolbar == null) {
        break missingId;
      }

      id = R.id.botcardimageviewzoom;
      // The cast to ZoomableImageView happens at this assignment. A view with this ID of another
      // class throws ClassCastException instead of taking the break.
      ZoomableImageView botcardimageviewzoom = ViewBindings.findChildViewById(rootView, id);
      if (botcardimageviewzoom == null) {
        break missingId;
      }

      id = R.id.siq_image_viewer_status_bar_view;
      View siqImageViewerStatusBarView = ViewBindings.findChildViewById(rootView, id);
      if (siqImageViewerStatusBarView == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so an absent descendant is reported before a
      // wrong root type would surface as ClassCastException.
      FrameLayout viewBotImagesParentLayout = (FrameLayout) rootView;

      return new SiqActivtyViewbotcardimageBinding((FrameLayout) rootView, botcardimageviewtoolbar,
          botcardimageviewzoom, siqImageViewerStatusBarView, viewBotImagesParentLayout);
    }
    // Reached only through a break. For example, if botcardimageviewzoom is absent, id still holds
    // R.id.botcardimageviewzoom and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
