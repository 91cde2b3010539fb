/*
 * Binds the inflated contact-us options layout to typed fields, so callers reach its fourteen
 * child views without doing their own lookups. Both inflate overloads build the tree from
 * R.layout.activity_contact_us_options and hand its root to bind. bind looks up each child by id
 * in a fixed order and builds an instance only once all of them are found. Callers that already
 * hold an inflated tree can call bind directly, and getRoot then returns that same root typed as a
 * ConstraintLayout.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityContactUsOptionsBinding implements ViewBinding {
  /**
   * This is the root view of the bound tree. It is the view passed to bind, cast to
   * ConstraintLayout, and getRoot is its only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final AppCompatImageView imgInstagram;

  @NonNull
  public final AppCompatImageView imgPhoneNumber;

  @NonNull
  public final AppCompatImageView imgTicket;

  @NonNull
  public final AppCompatImageView imgTwitter;

  @NonNull
  public final AppCompatImageView imgWhatsapp;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView txtBaseTitle;

  @NonNull
  public final CustomTextView txtFollowUsTitle;

  @NonNull
  public final CustomTextView txtInstagram;

  @NonNull
  public final CustomTextView txtPhoneNumber;

  @NonNull
  public final CustomTextView txtTicket;

  @NonNull
  public final CustomTextView txtTwitter;

  @NonNull
  public final CustomTextView txtWhatsapp;

  private ActivityContactUsOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull AppCompatImageView imgInstagram,
      @NonNull AppCompatImageView imgPhoneNumber, @NonNull AppCompatImageView imgTicket,
      @NonNull AppCompatImageView imgTwitter, @NonNull AppCompatImageView imgWhatsapp,
      @NonNull Toolbar toolbar, @NonNull CustomTextView txtBaseTitle,
      @NonNull CustomTextView txtFollowUsTitle, @NonNull CustomTextView txtInstagram,
      @NonNull CustomTextView txtPhoneNumber, @NonNull CustomTextView txtTicket,
      @NonNull CustomTextView txtTwitter, @NonNull CustomTextView txtWhatsapp) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.imgInstagram = imgInstagram;
    this.imgPhoneNumber = imgPhoneNumber;
    this.imgTicket = imgTicket;
    this.imgTwitter = imgTwitter;
    this.imgWhatsapp = imgWhatsapp;
    this.toolbar = toolbar;
    this.txtBaseTitle = txtBaseTitle;
    this.txtFollowUsTitle = txtFollowUsTitle;
    this.txtInstagram = txtInstagram;
    this.txtPhoneNumber = txtPhoneNumber;
    this.txtTicket = txtTicket;
    this.txtTwitter = txtTwitter;
    this.txtWhatsapp = txtWhatsapp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and does not attach, so the root's layout params from the XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, which bind needs. The parent only supplies layout params here, and attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.activity_contact_us_options, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup records its id before it searches. When a view is absent, the break leaves id
    // naming exactly that view, and the later ids are never assigned or searched.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.img_instagram;
      AppCompatImageView imgInstagram = ViewBindings.findChildViewById(rootView, id);
      if (imgInstagram == null) {
        break missingId;
      }

      id = R.id.img_phone_number;
      AppCompatImageView imgPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneNumber == null) {
        break missingId;
      }

      id = R.id.img_ticket;
      AppCompatImageView imgTicket = ViewBindings.findChildViewById(rootView, id);
      if (imgTicket == null) {
        break missingId;
      }

      id = R.id.img_twitter;
      AppCompatImageView imgTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imgTwitter == null) {
        break missingId;
      }

      id = R.id.img_whatsapp;
      AppCompatImageView imgWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (imgWhatsapp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_base_title;
      CustomTextView txtBaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBaseTitle == null) {
        break missingId;
      }

      id = R.id.txt_follow_us_title;
      CustomTextView txtFollowUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtFollowUsTitle == null) {
        break missingId;
      }

      id = R.id.txt_instagram;
      CustomTextView txtInstagram = ViewBindings.findChildViewById(rootView, id);
      if (txtInstagram == null) {
        break missingId;
      }

      id = R.id.txt_phone_number;
      CustomTextView txtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.txt_ticket;
      CustomTextView txtTicket = ViewBindings.findChildViewById(rootView, id);
      if (txtTicket == null) {
        break missingId;
      }

      id = R.id.txt_twitter;
      CustomTextView txtTwitter = ViewBindings.findChildViewById(rootView, id);
      if (txtTwitter == null) {
        break missingId;
      }

      id = R.id.txt_whatsapp;
      CustomTextView txtWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (txtWhatsapp == null) {
        break missingId;
      }

      // This line is reached only after all fourteen lookups succeed. The cast then throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityContactUsOptionsBinding((ConstraintLayout) rootView, appbarLayout,
          imgInstagram, imgPhoneNumber, imgTicket, imgTwitter, imgWhatsapp, toolbar, txtBaseTitle,
          txtFollowUsTitle, txtInstagram, txtPhoneNumber, txtTicket, txtTwitter, txtWhatsapp);
    }
    // For example, if the layout lacks img_ticket, id still holds R.id.img_ticket from its
    // assignment. getResourceName then turns it into a name of the form package:id/img_ticket,
    // which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a missing view surfaces at bind time rather than at its first use through
    // a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
