/*
 * Wraps the content_home layout, a RelativeLayout root holding a FrameLayout, in a holder with
 * typed fields. Both inflate overloads inflate without attaching, optionally add the root to the
 * parent, and then call bind. bind confirms that the frame child exists before it builds the
 * instance.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class ContentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The root RelativeLayout itself, identical to rootView. It is taken by cast in bind, not found
   * by id.
   */
  @NonNull
  public final RelativeLayout contentHome;

  private ContentHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull RelativeLayout contentHome) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.contentHome = contentHome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent throws NullPointerException at addView,
    // because attaching is never delegated to the inflater.
    View root = inflater.inflate(R.layout.content_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentFrame is the only child looked up by id. When it is missing, the break sends
      // control to the exception, which names contentFrame's resource.
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The cast runs only after the frame is found, so a non-RelativeLayout root that does
      // contain the frame fails here with ClassCastException.
      RelativeLayout contentHome = (RelativeLayout) rootView;

      return new ContentHomeBinding((RelativeLayout) rootView, contentFrame, contentHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
