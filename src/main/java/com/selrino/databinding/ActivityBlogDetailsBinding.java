/*
 * Gives typed access to the toolbar, title text and WebView of the blog details screen, whose root
 * is a CoordinatorLayout. inflate builds R.layout.activity_blog_details and passes it to bind.
 * bind finds the three views by id under the root and throws a NullPointerException naming the
 * first one that is absent.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityBlogDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtBaseTitle;

  @NonNull
  public final WebView wvBlogsDetails;

  private ActivityBlogDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar,
      @NonNull CustomTextView txtBaseTitle, @NonNull WebView wvBlogsDetails) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.txtBaseTitle = txtBaseTitle;
    this.wvBlogsDetails = wvBlogsDetails;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlogDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlogDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Asking for attachToParent with a null parent fails at addView,
    // so a parent is needed whenever attaching is requested.
    View root = inflater.inflate(R.layout.activity_blog_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlogDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup jumps past the return to the throw. The toolbar is checked first, then the
    // title, then the WebView, and the message names the first of these found missing.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtBaseTitle;
      CustomTextView txtBaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBaseTitle == null) {
        break missingId;
      }

      id = R.id.wvBlogsDetails;
      WebView wvBlogsDetails = ViewBindings.findChildViewById(rootView, id);
      if (wvBlogsDetails == null) {
        break missingId;
      }

      // Casting the root means bind works only on a view tree whose root is a CoordinatorLayout.
      return new ActivityBlogDetailsBinding((CoordinatorLayout) rootView, toolbar, txtBaseTitle,
          wvBlogsDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
