/*
 * Binds the mobilisten_message_actions_list layout, whose only descendant looked up by ID is a
 * RecyclerView. The ConstraintLayout root is exposed privately through getRoot and publicly as
 * siqMessageActionsList. Both inflate overloads delegate to bind, which either returns a complete
 * instance or throws.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.livechat.android.R;

public final class MobilistenMessageActionsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mobilistenMessageActionsRecyclerView;

  /**
   * Same object as rootView, cast from the root in bind.
   */
  @NonNull
  public final ConstraintLayout siqMessageActionsList;

  private MobilistenMessageActionsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mobilistenMessageActionsRecyclerView,
      @NonNull ConstraintLayout siqMessageActionsList) {
    this.rootView = rootView;
    this.mobilistenMessageActionsRecyclerView = mobilistenMessageActionsRecyclerView;
    this.siqMessageActionsList = siqMessageActionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobilistenMessageActionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobilistenMessageActionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only shapes the root's layout params.
    // Attaching is done by addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.mobilisten_message_actions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobilistenMessageActionsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mobilisten_message_actions_recycler_view;
      // The generic lookup result is cast to RecyclerView at this assignment. A view with this ID
      // but another type fails with ClassCastException, while an absent one yields null and breaks
      // to the error path.
      RecyclerView mobilistenMessageActionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mobilistenMessageActionsRecyclerView == null) {
        break missingId;
      }

      ConstraintLayout siqMessageActionsList = (ConstraintLayout) rootView;

      return new MobilistenMessageActionsListBinding((ConstraintLayout) rootView,
          mobilistenMessageActionsRecyclerView, siqMessageActionsList);
    }
    // Only the RecyclerView lookup can break, so id here is always its ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
