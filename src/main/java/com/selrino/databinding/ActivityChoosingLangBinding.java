/*
 * Binds the activity_choosing_lang layout. inflate builds the tree and passes its root to bind,
 * which finds seven child views by id in a fixed order. bind then passes them, with the
 * RelativeLayout root, to the private constructor. A missing child stops the lookups and raises
 * NullPointerException naming that child's resource, so a built binding always has all eight
 * references set.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ActivityChoosingLangBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layAr;

  @NonNull
  public final LinearLayout layEn;

  @NonNull
  public final LinearLayout linAnimationView;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llLangContainer;

  @NonNull
  public final CustomTextView txtArabicLang;

  @NonNull
  public final CustomTextView txtEnglishLang;

  private ActivityChoosingLangBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layAr, @NonNull LinearLayout layEn,
      @NonNull LinearLayout linAnimationView, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llLangContainer, @NonNull CustomTextView txtArabicLang,
      @NonNull CustomTextView txtEnglishLang) {
    this.rootView = rootView;
    this.layAr = layAr;
    this.layEn = layEn;
    this.linAnimationView = linAnimationView;
    this.llEmpty = llEmpty;
    this.llLangContainer = llLangContainer;
    this.txtArabicLang = txtArabicLang;
    this.txtEnglishLang = txtEnglishLang;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosingLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosingLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the layout's own root and not the parent; when
    // attachToParent is true, addView below attaches the root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_choosing_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosingLangBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds its id for the error message.
    int id;
    // Because id is set before each search, breaking out of this block leaves it holding the first
    // id that was not found, in the order shown.
    missingId: {
      // The resource id is lay_ar while the field is layAr, so an error message shows the resource
      // form, not the field name.
      id = R.id.lay_ar;
      LinearLayout layAr = ViewBindings.findChildViewById(rootView, id);
      if (layAr == null) {
        break missingId;
      }

      id = R.id.lay_en;
      LinearLayout layEn = ViewBindings.findChildViewById(rootView, id);
      if (layEn == null) {
        break missingId;
      }

      id = R.id.linAnimationView;
      LinearLayout linAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (linAnimationView == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llLangContainer;
      LinearLayout llLangContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLangContainer == null) {
        break missingId;
      }

      id = R.id.txtArabicLang;
      CustomTextView txtArabicLang = ViewBindings.findChildViewById(rootView, id);
      if (txtArabicLang == null) {
        break missingId;
      }

      id = R.id.txtEnglishLang;
      CustomTextView txtEnglishLang = ViewBindings.findChildViewById(rootView, id);
      if (txtEnglishLang == null) {
        break missingId;
      }

      // The cast comes after every lookup has passed, and a root of any type other than
      // RelativeLayout throws ClassCastException here.
      return new ActivityChoosingLangBinding((RelativeLayout) rootView, layAr, layEn,
          linAnimationView, llEmpty, llLangContainer, txtArabicLang, txtEnglishLang);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
