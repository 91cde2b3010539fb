/*
 * Binds the request_container layout, a LinearLayout root with a back ImageButton, two inner
 * LinearLayouts, a ProgressBar, a RelativeLayout and a CustomTextView title. inflate creates the
 * view tree and hands the root to bind, which resolves the six children by id one after another.
 * The binding is constructed only after all six lookups succeed. The first failed lookup stops the
 * search, and bind throws NullPointerException that names that id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class RequestContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRequestviewBack;

  @NonNull
  public final LinearLayout layoutNoServices;

  @NonNull
  public final LinearLayout linRequestviewPager;

  @NonNull
  public final ProgressBar prgRequestviewLoading;

  @NonNull
  public final RelativeLayout relRequestviewTitle;

  /**
   * The lookup searches all descendants of the root, so this view need not be a direct child of
   * the root; it may sit inside relRequestviewTitle.
   */
  @NonNull
  public final CustomTextView txtRequestviewTitle;

  private RequestContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnRequestviewBack, @NonNull LinearLayout layoutNoServices,
      @NonNull LinearLayout linRequestviewPager, @NonNull ProgressBar prgRequestviewLoading,
      @NonNull RelativeLayout relRequestviewTitle, @NonNull CustomTextView txtRequestviewTitle) {
    this.rootView = rootView;
    this.btnRequestviewBack = btnRequestviewBack;
    this.layoutNoServices = layoutNoServices;
    this.linRequestviewPager = linRequestviewPager;
    this.prgRequestviewLoading = prgRequestviewLoading;
    this.relRequestviewTitle = relRequestviewTitle;
    this.txtRequestviewTitle = txtRequestviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params declared on the layout root are not applied, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; attachment happens in the next step,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.request_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestContainerBinding bind(@NonNull View rootView) {
    int id;
    // If only prg_requestview_loading is absent, the first three lookups succeed and id is
    // reassigned to R.id.prg_requestview_loading. The break then fires, the last two lookups never
    // run, and the message names that entry.
    missingId: {
      id = R.id.btn_requestview_back;
      ImageButton btnRequestviewBack = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestviewBack == null) {
        break missingId;
      }

      id = R.id.layoutNoServices;
      LinearLayout layoutNoServices = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoServices == null) {
        break missingId;
      }

      id = R.id.lin_requestview_pager;
      LinearLayout linRequestviewPager = ViewBindings.findChildViewById(rootView, id);
      if (linRequestviewPager == null) {
        break missingId;
      }

      id = R.id.prg_requestview_loading;
      ProgressBar prgRequestviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (prgRequestviewLoading == null) {
        break missingId;
      }

      id = R.id.rel_requestview_title;
      RelativeLayout relRequestviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (relRequestviewTitle == null) {
        break missingId;
      }

      id = R.id.txt_requestview_title;
      CustomTextView txtRequestviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestviewTitle == null) {
        break missingId;
      }

      // Each local here is non-null; the root cast throws ClassCastException if the inflated root
      // is not a LinearLayout.
      return new RequestContainerBinding((LinearLayout) rootView, btnRequestviewBack,
          layoutNoServices, linRequestviewPager, prgRequestviewLoading, relRequestviewTitle,
          txtRequestviewTitle);
    }
    // The int id becomes a package:id/entry name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
