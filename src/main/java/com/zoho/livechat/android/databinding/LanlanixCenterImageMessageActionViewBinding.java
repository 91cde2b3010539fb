/*
 * Turns the lanlanix_center_image_message_action_view layout into a holder of typed view
 * references. Both inflate overloads end in bind. bind looks up the progress indicator, the image
 * view and their RelativeLayout by resource ID, then passes them with the root to the private
 * constructor. So no instance exists unless every lookup succeeded.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.zoho.livechat.android.R;

/**
 * Binds lanlanix_center_image_message_action_view. It needs three descendants, and the root also
 * serves as siqMsgAttImgMiddleview.
 */
public final class LanlanixCenterImageMessageActionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator siqImgProgressbar;

  @NonNull
  public final ImageView siqImgactionimage;

  @NonNull
  public final RelativeLayout siqImgactionview;

  /**
   * Same object as rootView, because bind passes the one ConstraintLayout root for both.
   */
  @NonNull
  public final ConstraintLayout siqMsgAttImgMiddleview;

  private LanlanixCenterImageMessageActionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator siqImgProgressbar, @NonNull ImageView siqImgactionimage,
      @NonNull RelativeLayout siqImgactionview,
      @NonNull ConstraintLayout siqMsgAttImgMiddleview) {
    this.rootView = rootView;
    this.siqImgProgressbar = siqImgProgressbar;
    this.siqImgactionimage = siqImgactionimage;
    this.siqImgactionview = siqImgactionview;
    this.siqMsgAttImgMiddleview = siqMsgAttImgMiddleview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanlanixCenterImageMessageActionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes produce no LayoutParams, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanlanixCenterImageMessageActionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToRoot false, so parent only supplies the root's
    // layout params. Attaching happens through addView afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.lanlanix_center_image_message_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanlanixCenterImageMessageActionViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, with id
    // still holding the ID that was not found. Lookups run in the order written, so only the first
    // absent view is reported.
    missingId: {
      id = R.id.siq_img_progressbar;
      CircularProgressIndicator siqImgProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (siqImgProgressbar == null) {
        break missingId;
      }

      id = R.id.siq_imgactionimage;
      ImageView siqImgactionimage = ViewBindings.findChildViewById(rootView, id);
      if (siqImgactionimage == null) {
        break missingId;
      }

      id = R.id.siq_imgactionview;
      RelativeLayout siqImgactionview = ViewBindings.findChildViewById(rootView, id);
      if (siqImgactionview == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException rather than with
      // the missing-view error.
      ConstraintLayout siqMsgAttImgMiddleview = (ConstraintLayout) rootView;

      return new LanlanixCenterImageMessageActionViewBinding((ConstraintLayout) rootView,
          siqImgProgressbar, siqImgactionimage, siqImgactionview, siqMsgAttImgMiddleview);
    }
    // Reached only through a break. getResourceName gives the package:id/entry form, which becomes
    // the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
