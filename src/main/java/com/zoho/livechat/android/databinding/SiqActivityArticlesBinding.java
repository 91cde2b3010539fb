/*
 * Finds five descendants by ID beneath a ConstraintLayout root: an AppBarLayout, a
 * MaterialToolbar, a separator View, a FrameLayout and a CircularProgressIndicator. inflate builds
 * the view tree and passes its root to bind. bind returns a binding only when all five are found
 * and throws otherwise, so callers can use every public field without null checks.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.zoho.livechat.android.R;

public final class SiqActivityArticlesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: it is the root itself, so this field and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final FrameLayout siqArticlesFramelayout;

  @NonNull
  public final MaterialToolbar siqArticlesToolbar;

  @NonNull
  public final AppBarLayout siqChatAppBarLayout;

  @NonNull
  public final CircularProgressIndicator siqChatProgress;

  @NonNull
  public final View siqToolbarSeparator;

  private SiqActivityArticlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout parentLayout, @NonNull FrameLayout siqArticlesFramelayout,
      @NonNull MaterialToolbar siqArticlesToolbar, @NonNull AppBarLayout siqChatAppBarLayout,
      @NonNull CircularProgressIndicator siqChatProgress, @NonNull View siqToolbarSeparator) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.siqArticlesFramelayout = siqArticlesFramelayout;
    this.siqArticlesToolbar = siqArticlesToolbar;
    this.siqChatAppBarLayout = siqChatAppBarLayout;
    this.siqChatProgress = siqChatProgress;
    this.siqToolbarSeparator = siqToolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiqActivityArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiqActivityArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout params. When
    // attachToParent is true, addView does the attaching, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.siq_activity_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiqActivityArticlesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root of the wrong type throws
      // ClassCastException before any absent ID can be reported. id is still unassigned at this
      // point. That compiles because only a break, made after an assignment, reaches the code that
      // reads it.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.siq_articles_framelayout;
      // The result is cast to FrameLayout on assignment, so a view with this ID of another class
      // throws ClassCastException instead of breaking.
      FrameLayout siqArticlesFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (siqArticlesFramelayout == null) {
        break missingId;
      }

      id = R.id.siq_articles_toolbar;
      MaterialToolbar siqArticlesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (siqArticlesToolbar == null) {
        break missingId;
      }

      id = R.id.siq_chat_app_bar_layout;
      AppBarLayout siqChatAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (siqChatAppBarLayout == null) {
        break missingId;
      }

      id = R.id.siq_chat_progress;
      CircularProgressIndicator siqChatProgress = ViewBindings.findChildViewById(rootView, id);
      if (siqChatProgress == null) {
        break missingId;
      }

      id = R.id.siq_toolbar_separator;
      View siqToolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (siqToolbarSeparator == null) {
        break missingId;
      }

      return new SiqActivityArticlesBinding((ConstraintLayout) rootView, parentLayout,
          siqArticlesFramelayout, siqArticlesToolbar, siqChatAppBarLayout, siqChatProgress,
          siqToolbarSeparator);
    }
    // For example, if the toolbar and the progress indicator were both absent, the break after the
    // toolbar lookup leaves id at siq_articles_toolbar. Only that name is reported, and the later
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
