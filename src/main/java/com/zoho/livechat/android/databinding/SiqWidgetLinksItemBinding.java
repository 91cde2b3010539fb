/*
 * Wraps the link-item layout: inflate loads it, bind looks up its four child views by ID and keeps
 * them as final fields, and getRoot hands back the outer LinearLayout. Both inflate methods end in
 * bind, so every instance they return holds all four views non-null.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.livechat.android.R;

/**
 * View binding class for the {@code siq_widget_links_item} layout.
 */
public final class SiqWidgetLinksItemBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the view it is given to LinearLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View siqChatCardLinkDivider;

  @NonNull
  public final ImageView siqChatCardLinkImage;

  @NonNull
  public final LinearLayout siqChatCardLinkParent;

  @NonNull
  public final TextView siqChatCardLinkText;

  private SiqWidgetLinksItemBinding(@NonNull LinearLayout rootView,
      @NonNull View siqChatCardLinkDivider, @NonNull ImageView siqChatCardLinkImage,
      @NonNull LinearLayout siqChatCardLinkParent, @NonNull TextView siqChatCardLinkText) {
    this.rootView = rootView;
    this.siqChatCardLinkDivider = siqChatCardLinkDivider;
    this.siqChatCardLinkImage = siqChatCardLinkImage;
    this.siqChatCardLinkParent = siqChatCardLinkParent;
    this.siqChatCardLinkText = siqChatCardLinkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiqWidgetLinksItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no parent's layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiqWidgetLinksItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind needs; a given parent still supplies layout params, and attaching is done
    // separately by addView.
    View root = inflater.inflate(R.layout.siq_widget_links_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiqWidgetLinksItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a view is absent the break leaves
    // id naming the first missing one, in the order divider, image, parent, text.
    missingId: {
      id = R.id.siq_chat_card_link_divider;
      View siqChatCardLinkDivider = ViewBindings.findChildViewById(rootView, id);
      if (siqChatCardLinkDivider == null) {
        break missingId;
      }

      id = R.id.siq_chat_card_link_image;
      ImageView siqChatCardLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (siqChatCardLinkImage == null) {
        break missingId;
      }

      id = R.id.siq_chat_card_link_parent;
      LinearLayout siqChatCardLinkParent = ViewBindings.findChildViewById(rootView, id);
      if (siqChatCardLinkParent == null) {
        break missingId;
      }

      id = R.id.siq_chat_card_link_text;
      TextView siqChatCardLinkText = ViewBindings.findChildViewById(rootView, id);
      if (siqChatCardLinkText == null) {
        break missingId;
      }

      return new SiqWidgetLinksItemBinding((LinearLayout) rootView, siqChatCardLinkDivider,
          siqChatCardLinkImage, siqChatCardLinkParent, siqChatCardLinkText);
    }
    // Reached only through a break; the resource name of the missing ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
