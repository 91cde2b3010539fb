/*
 * Binds the layout inflated from R.layout.fragment_client_rout, whose root is a RelativeLayout, to
 * eleven typed children: three NavItemViews, a FrameLayout, an ImageView, a LinearLayout and five
 * CustomTextViews. Both inflate overloads hand the inflated root to bind. bind resolves each child
 * id in a fixed order and constructs the binding only when all are found. Several resource ids are
 * in snake case while the fields are camel case, so an error message shows the resource form of
 * the name.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;
import com.selrino.base.NavItemView;

public final class FragmentClientRoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's NavItemView rather than a framework button, so the layout must declare that
   * class for this id.
   */
  @NonNull
  public final NavItemView btnInroutCallClient;

  @NonNull
  public final NavItemView btnInroutCancel;

  @NonNull
  public final NavItemView btnInroutContactUs;

  /**
   * A FrameLayout child that is found and checked like the other views. Nothing is placed in it
   * here.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView imgInroutServiceIcon;

  @NonNull
  public final LinearLayout linInroutServiceData;

  @NonNull
  public final CustomTextView txtInroutAddress;

  @NonNull
  public final CustomTextView txtInroutCar;

  @NonNull
  public final CustomTextView txtInroutPhone;

  @NonNull
  public final CustomTextView txtInroutServiceName;

  @NonNull
  public final CustomTextView txtRequestStatus;

  /**
   * Private constructor, used only by bind after every argument has been null-checked.
   */
  private FragmentClientRoutBinding(@NonNull RelativeLayout rootView,
      @NonNull NavItemView btnInroutCallClient, @NonNull NavItemView btnInroutCancel,
      @NonNull NavItemView btnInroutContactUs, @NonNull FrameLayout contentFrame,
      @NonNull ImageView imgInroutServiceIcon, @NonNull LinearLayout linInroutServiceData,
      @NonNull CustomTextView txtInroutAddress, @NonNull CustomTextView txtInroutCar,
      @NonNull CustomTextView txtInroutPhone, @NonNull CustomTextView txtInroutServiceName,
      @NonNull CustomTextView txtRequestStatus) {
    this.rootView = rootView;
    this.btnInroutCallClient = btnInroutCallClient;
    this.btnInroutCancel = btnInroutCancel;
    this.btnInroutContactUs = btnInroutContactUs;
    this.contentFrame = contentFrame;
    this.imgInroutServiceIcon = imgInroutServiceIcon;
    this.linInroutServiceData = linInroutServiceData;
    this.txtInroutAddress = txtInroutAddress;
    this.txtInroutCar = txtInroutCar;
    this.txtInroutPhone = txtInroutPhone;
    this.txtInroutServiceName = txtInroutServiceName;
    this.txtRequestStatus = txtRequestStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientRoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientRoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent, if any, only supplies layout params, and attaching
    // is done in the branch below.
    View root = inflater.inflate(R.layout.fragment_client_rout, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClientRoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field btnInroutCallClient is filled from the snake-case id btn_inrout_call_client. id
      // is set first so it still names this view if the lookup fails.
      id = R.id.btn_inrout_call_client;
      NavItemView btnInroutCallClient = ViewBindings.findChildViewById(rootView, id);
      if (btnInroutCallClient == null) {
        break missingId;
      }

      id = R.id.btn_inrout_cancel;
      NavItemView btnInroutCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnInroutCancel == null) {
        break missingId;
      }

      id = R.id.btn_inrout_contact_us;
      NavItemView btnInroutContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnInroutContactUs == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Ids can mix cases, as here with img_inrout_ServiceIcon, and the lookup uses the id exactly
      // as declared.
      id = R.id.img_inrout_ServiceIcon;
      ImageView imgInroutServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInroutServiceIcon == null) {
        break missingId;
      }

      id = R.id.lin_inrout_ServiceData;
      LinearLayout linInroutServiceData = ViewBindings.findChildViewById(rootView, id);
      if (linInroutServiceData == null) {
        break missingId;
      }

      id = R.id.txt_inrout_address;
      CustomTextView txtInroutAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtInroutAddress == null) {
        break missingId;
      }

      id = R.id.txt_inrout_car;
      CustomTextView txtInroutCar = ViewBindings.findChildViewById(rootView, id);
      if (txtInroutCar == null) {
        break missingId;
      }

      id = R.id.txt_inrout_phone;
      CustomTextView txtInroutPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtInroutPhone == null) {
        break missingId;
      }

      id = R.id.txt_inrout_serviceName;
      CustomTextView txtInroutServiceName = ViewBindings.findChildViewById(rootView, id);
      if (txtInroutServiceName == null) {
        break missingId;
      }

      // The last required view. After a break here, id holds R.id.txtRequestStatus.
      id = R.id.txtRequestStatus;
      CustomTextView txtRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestStatus == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast requires the root to be a
      // RelativeLayout.
      return new FragmentClientRoutBinding((RelativeLayout) rootView, btnInroutCallClient,
          btnInroutCancel, btnInroutContactUs, contentFrame, imgInroutServiceIcon,
          linInroutServiceData, txtInroutAddress, txtInroutCar, txtInroutPhone, txtInroutServiceName,
          txtRequestStatus);
    }
    // Example: if only btn_inrout_cancel is missing, the two earlier lookups pass, id is
    // R.id.btn_inrout_cancel, and the message shows that snake-case resource name rather than the
    // field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
