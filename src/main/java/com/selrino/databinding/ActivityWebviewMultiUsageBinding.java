/*
 * Holds typed references to the views of the activity_webview_multi_usage layout, so callers reach
 * the toolbar, the title text and the WebView without doing their own lookups. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or pass an
 * already inflated root straight to bind. bind checks each required child before calling the
 * private constructor, so a returned instance never carries a null view field.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityWebviewMultiUsageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: this is the root LinearLayout itself, not a child found by id.
   */
  @NonNull
  public final LinearLayout activityWebviewMultiUsage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtBaseTitle;

  @NonNull
  public final WebView webview;

  private ActivityWebviewMultiUsageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityWebviewMultiUsage, @NonNull Toolbar toolbar,
      @NonNull CustomTextView txtBaseTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.activityWebviewMultiUsage = activityWebviewMultiUsage;
    this.toolbar = toolbar;
    this.txtBaseTitle = txtBaseTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewMultiUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewMultiUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters and
    // attaching is left to addView below. Passing attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.activity_webview_multi_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewMultiUsageBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in a fixed order, and id is set before each lookup. On the first
    // missing view, the break leaves id pointing at that view. For example, if toolbar is found
    // but txtBaseTitle is not, the exception names txtBaseTitle and webview is never searched.
    missingId: {
      // This cast is unchecked, so a root that is not a LinearLayout fails here with
      // ClassCastException before any child lookup.
      LinearLayout activityWebviewMultiUsage = (LinearLayout) rootView;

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

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebviewMultiUsageBinding((LinearLayout) rootView, activityWebviewMultiUsage,
          toolbar, txtBaseTitle, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
