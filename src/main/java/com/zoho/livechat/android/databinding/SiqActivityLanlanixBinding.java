/*
 * Wraps the siq_activity_lanlanix layout so callers reach its toolbar, app bar, tabs, pager,
 * fragment container, progress bar, offline text, a MobilistenToggleFAB and several separator
 * views through typed final fields. The two inflate overloads create the view tree from the layout
 * resource and pass its root to bind. bind looks up each descendant in turn and either builds the
 * binding through the private constructor or throws with the first absent ID.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenToggleFAB;
import com.zoho.livechat.android.ui.customviews.CustomViewPager;

/**
 * Binds siq_activity_lanlanix. It has fifteen non-null views: the CoordinatorLayout root, also
 * exposed as coordinatorLayout, plus fourteen descendants looked up by ID. Any missing descendant
 * makes bind() throw, so a layout variant has to keep all of them.
 */
public final class SiqActivityLanlanixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout childLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppBarLayout siqAppBarLayout;

  @NonNull
  public final View siqBottomNavigationSeparator;

  @NonNull
  public final View siqBottomTabSeparator;

  @NonNull
  public final ProgressBar siqConversationsProgressBar;

  @NonNull
  public final View siqConversationsScrimView;

  @NonNull
  public final MobilistenToggleFAB siqFabContainer;

  @NonNull
  public final FragmentContainerView siqFragmentContainerView;

  @NonNull
  public final MaterialToolbar siqLiveChatToolbar;

  @NonNull
  public final TextView siqOfflineMessage;

  @NonNull
  public final TabLayout siqTabview;

  @NonNull
  public final View siqToolbarSeparator;

  @NonNull
  public final Barrier siqTopBarrier;

  @NonNull
  public final CustomViewPager siqViewpager;

  /**
   * Private, so bind is the only way to create an instance. The arguments are stored unchanged,
   * and rootView and coordinatorLayout receive the same CoordinatorLayout.
   */
  private SiqActivityLanlanixBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout childLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AppBarLayout siqAppBarLayout, @NonNull View siqBottomNavigationSeparator,
      @NonNull View siqBottomTabSeparator, @NonNull ProgressBar siqConversationsProgressBar,
      @NonNull View siqConversationsScrimView, @NonNull MobilistenToggleFAB siqFabContainer,
      @NonNull FragmentContainerView siqFragmentContainerView,
      @NonNull MaterialToolbar siqLiveChatToolbar, @NonNull TextView siqOfflineMessage,
      @NonNull TabLayout siqTabview, @NonNull View siqToolbarSeparator,
      @NonNull Barrier siqTopBarrier, @NonNull CustomViewPager siqViewpager) {
    this.rootView = rootView;
    this.childLayout = childLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.siqAppBarLayout = siqAppBarLayout;
    this.siqBottomNavigationSeparator = siqBottomNavigationSeparator;
    this.siqBottomTabSeparator = siqBottomTabSeparator;
    this.siqConversationsProgressBar = siqConversationsProgressBar;
    this.siqConversationsScrimView = siqConversationsScrimView;
    this.siqFabContainer = siqFabContainer;
    this.siqFragmentContainerView = siqFragmentContainerView;
    this.siqLiveChatToolbar = siqLiveChatToolbar;
    this.siqOfflineMessage = siqOfflineMessage;
    this.siqTabview = siqTabview;
    this.siqToolbarSeparator = siqToolbarSeparator;
    this.siqTopBarrier = siqTopBarrier;
    this.siqViewpager = siqViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiqActivityLanlanixBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes produce no LayoutParams, and the view
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiqActivityLanlanixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater uses parent only to build the root's layout
    // params. Attaching is done by addView, which means attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.siq_activity_lanlanix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiqActivityLanlanixBinding bind(@NonNull View rootView) {
    int id;
    // Each of the fourteen lookups first stores its ID in id and breaks out of this block on null.
    // The code after the block therefore always knows which ID was absent, and the one reported is
    // the first in this order.
    missingId: {
      id = R.id.child_layout;
      ConstraintLayout childLayout = ViewBindings.findChildViewById(rootView, id);
      if (childLayout == null) {
        break missingId;
      }

      // This cast comes after the child_layout lookup. If child_layout is absent, the missing-view
      // error is thrown even when the root is not a CoordinatorLayout. If child_layout is present
      // and the root has the wrong type, ClassCastException is thrown here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.siq_app_bar_layout;
      AppBarLayout siqAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (siqAppBarLayout == null) {
        break missingId;
      }

      id = R.id.siq_bottom_navigation_separator;
      View siqBottomNavigationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (siqBottomNavigationSeparator == null) {
        break missingId;
      }

      id = R.id.siq_bottom_tab_separator;
      View siqBottomTabSeparator = ViewBindings.findChildViewById(rootView, id);
      if (siqBottomTabSeparator == null) {
        break missingId;
      }

      id = R.id.siq_conversations_progress_bar;
      ProgressBar siqConversationsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (siqConversationsProgressBar == null) {
        break missingId;
      }

      id = R.id.siq_conversations_scrim_view;
      View siqConversationsScrimView = ViewBindings.findChildViewById(rootView, id);
      if (siqConversationsScrimView == null) {
        break missingId;
      }

      id = R.id.siq_fab_container;
      // Assigning the result to MobilistenToggleFAB casts it. A view with this ID of another class
      // fails with ClassCastException, not with the missing-view error.
      MobilistenToggleFAB siqFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (siqFabContainer == null) {
        break missingId;
      }

      id = R.id.siq_fragment_container_view;
      FragmentContainerView siqFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (siqFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.siq_live_chat_toolbar;
      MaterialToolbar siqLiveChatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (siqLiveChatToolbar == null) {
        break missingId;
      }

      id = R.id.siq_offline_message;
      TextView siqOfflineMessage = ViewBindings.findChildViewById(rootView, id);
      if (siqOfflineMessage == null) {
        break missingId;
      }

      id = R.id.siq_tabview;
      TabLayout siqTabview = ViewBindings.findChildViewById(rootView, id);
      if (siqTabview == null) {
        break missingId;
      }

      id = R.id.siq_toolbar_separator;
      View siqToolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (siqToolbarSeparator == null) {
        break missingId;
      }

      id = R.id.siq_top_barrier;
      // A Barrier is a ConstraintLayout helper view, yet its ID is still required here like any
      // other, so a layout without it cannot be bound.
      Barrier siqTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (siqTopBarrier == null) {
        break missingId;
      }

      id = R.id.siq_viewpager;
      CustomViewPager siqViewpager = ViewBindings.findChildViewById(rootView, id);
      if (siqViewpager == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The bottom navigation separator,
      // bottom tab separator, scrim view and toolbar separator are all typed View, so the compiler
      // would not catch two of them being swapped.
      return new SiqActivityLanlanixBinding((CoordinatorLayout) rootView, childLayout,
          coordinatorLayout, siqAppBarLayout, siqBottomNavigationSeparator, siqBottomTabSeparator,
          siqConversationsProgressBar, siqConversationsScrimView, siqFabContainer,
          siqFragmentContainerView, siqLiveChatToolbar, siqOfflineMessage, siqTabview,
          siqToolbarSeparator, siqTopBarrier, siqViewpager);
    }
    // For example, if siq_tabview and siq_viewpager were both absent, id stops at siq_tabview.
    // Only that resource name appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
