/*
 * Binds the crop-images layout to typed fields: a LinearLayout root holding a CropImageView and
 * two CustomTextView children. Both inflate overloads create the tree from
 * R.layout.activity_crop_images and pass its root to bind. bind finds the three children in order
 * and throws if any is absent; otherwise it returns a binding whose getRoot is that same root.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ActivityCropImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final CustomTextView txtCropActivityCancel;

  @NonNull
  public final CustomTextView txtCropActivityDone;

  /**
   * Only bind calls this constructor, and only after it has null-checked each of the three
   * children.
   */
  private ActivityCropImagesBinding(@NonNull LinearLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull CustomTextView txtCropActivityCancel,
      @NonNull CustomTextView txtCropActivityDone) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.txtCropActivityCancel = txtCropActivityCancel;
    this.txtCropActivityDone = txtCropActivityDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own root and parent only supplies
    // layout params. addView below does the attaching when asked, and in that case parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_crop_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if cropImageView is found but txt_crop_activity_cancel is not, id holds
    // R.id.txt_crop_activity_cancel at the break and the message names it. In that case
    // txt_crop_activity_done is never searched.
    missingId: {
      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.txt_crop_activity_cancel;
      CustomTextView txtCropActivityCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCropActivityCancel == null) {
        break missingId;
      }

      id = R.id.txt_crop_activity_done;
      CustomTextView txtCropActivityDone = ViewBindings.findChildViewById(rootView, id);
      if (txtCropActivityDone == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a LinearLayout.
      return new ActivityCropImagesBinding((LinearLayout) rootView, cropImageView,
          txtCropActivityCancel, txtCropActivityDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
