/*
 * Binds the views of the activity_membership layout, which has a LinearLayout root, a tab host
 * with its framework-id tab strip and content frame, and two included sub-layouts. inflate creates
 * the layout and passes its root to bind, which finds each required view in order. The included
 * toolbar and header are found as plain views and wrapped by their own binding classes' bind
 * methods. The holder is built only after every lookup succeeds; otherwise a NullPointerException
 * names the first missing id.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class ActivityMembershipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSelectMembership;

  @NonNull
  public final LinearLayout laySeparator;

  /**
   * A child found by its own id, separate from the private rootView returned by getRoot.
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final FragmentTabHost tabHost;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  /**
   * Holds the binding of the included toolbar layout rather than a bare View, giving typed access
   * to its contents.
   */
  @NonNull
  public final LayToolbarGreenBinding toolbar;

  @NonNull
  public final ViewMembershipHeaderBinding viewMemberShipHeader;

  private ActivityMembershipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSelectMembership, @NonNull LinearLayout laySeparator,
      @NonNull LinearLayout llRootView, @NonNull FragmentTabHost tabHost,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs, @NonNull LayToolbarGreenBinding toolbar,
      @NonNull ViewMembershipHeaderBinding viewMemberShipHeader) {
    this.rootView = rootView;
    this.btnSelectMembership = btnSelectMembership;
    this.laySeparator = laySeparator;
    this.llRootView = llRootView;
    this.tabHost = tabHost;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewMemberShipHeader = viewMemberShipHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the other bindings: parent supplies layout params, the inflated root is
    // returned, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMembershipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btnSelectMembership;
      AppCompatButton btnSelectMembership = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectMembership == null) {
        break missingId;
      }

      id = R.id.laySeparator;
      LinearLayout laySeparator = ViewBindings.findChildViewById(rootView, id);
      if (laySeparator == null) {
        break missingId;
      }

      id = R.id.llRootView;
      LinearLayout llRootView = ViewBindings.findChildViewById(rootView, id);
      if (llRootView == null) {
        break missingId;
      }

      id = R.id.tabHost;
      FragmentTabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      // Uses the platform ids android.R.id.tabcontent and android.R.id.tabs instead of app ids,
      // because tab host setup looks up its content frame and tab strip by these framework ids, so
      // the layout must declare them exactly.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The include is fetched as a generic View, since only its id is needed to locate it here.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the found view in the toolbar's binding class; the field stores that wrapper, not
      // the raw view.
      LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

      id = R.id.viewMemberShipHeader;
      View viewMemberShipHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewMemberShipHeader == null) {
        break missingId;
      }
      ViewMembershipHeaderBinding binding_viewMemberShipHeader = ViewMembershipHeaderBinding.bind(viewMemberShipHeader);

      // Reached only after all eight lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityMembershipBinding((LinearLayout) rootView, btnSelectMembership, laySeparator,
          llRootView, tabHost, tabcontent, tabs, binding_toolbar, binding_viewMemberShipHeader);
    }
    // For example, a layout without the tabs id would produce a message naming the framework tabs
    // resource, because that check runs before the toolbar and header lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
