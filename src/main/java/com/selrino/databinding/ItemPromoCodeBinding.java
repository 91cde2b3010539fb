/*
 * Wraps the item_promo_code layout: a LinearLayout root with a header LinearLayout, five
 * NavItemView children and six CustomTextView children, all exposed as public final fields.
 * inflate inflates R.layout.item_promo_code and hands the root to bind, which looks the twelve
 * children up one by one in declaration order and only then builds the binding through the private
 * constructor. If any child is missing, bind throws NullPointerException with that child's
 * resource name and no binding is made, so callers never see a partly filled instance.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;
import com.selrino.base.NavItemView;

public final class ItemPromoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linPromoHeader;

  /**
   * navPromoItem1 through navPromoItem4 and navPromoItemMore are separate NavItemView fields, each
   * looked up by its own id rather than held as a list.
   */
  @NonNull
  public final NavItemView navPromoItem1;

  @NonNull
  public final NavItemView navPromoItem2;

  @NonNull
  public final NavItemView navPromoItem3;

  @NonNull
  public final NavItemView navPromoItem4;

  @NonNull
  public final NavItemView navPromoItemMore;

  @NonNull
  public final CustomTextView txtPromoDesc;

  @NonNull
  public final CustomTextView txtPromoDiscount;

  @NonNull
  public final CustomTextView txtPromoDiscountlbl;

  @NonNull
  public final CustomTextView txtPromoName;

  @NonNull
  public final CustomTextView txtPromoRemaining;

  @NonNull
  public final CustomTextView txtPromoRemaininglbl;

  /**
   * The twelve child parameters follow the same order as the lookups in bind and the field
   * declarations; any reordering here must match the call at the end of bind, because several
   * parameters share a type and would be swapped without a compile error.
   */
  private ItemPromoCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linPromoHeader, @NonNull NavItemView navPromoItem1,
      @NonNull NavItemView navPromoItem2, @NonNull NavItemView navPromoItem3,
      @NonNull NavItemView navPromoItem4, @NonNull NavItemView navPromoItemMore,
      @NonNull CustomTextView txtPromoDesc, @NonNull CustomTextView txtPromoDiscount,
      @NonNull CustomTextView txtPromoDiscountlbl, @NonNull CustomTextView txtPromoName,
      @NonNull CustomTextView txtPromoRemaining, @NonNull CustomTextView txtPromoRemaininglbl) {
    this.rootView = rootView;
    this.linPromoHeader = linPromoHeader;
    this.navPromoItem1 = navPromoItem1;
    this.navPromoItem2 = navPromoItem2;
    this.navPromoItem3 = navPromoItem3;
    this.navPromoItem4 = navPromoItem4;
    this.navPromoItemMore = navPromoItemMore;
    this.txtPromoDesc = txtPromoDesc;
    this.txtPromoDiscount = txtPromoDiscount;
    this.txtPromoDiscountlbl = txtPromoDiscountlbl;
    this.txtPromoName = txtPromoName;
    this.txtPromoRemaining = txtPromoRemaining;
    this.txtPromoRemaininglbl = txtPromoRemaininglbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the layout root's own layout attributes
    // are not applied and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added to parent below, and a
    // true value with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromoCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each block stores the id before looking it up, so at the throw id names the first child
      // that was not found; for example, a layout with everything but txtPromoName reports
      // txtPromoName, and the last two lookups never run.
      id = R.id.linPromoHeader;
      LinearLayout linPromoHeader = ViewBindings.findChildViewById(rootView, id);
      if (linPromoHeader == null) {
        break missingId;
      }

      id = R.id.navPromoItem1;
      NavItemView navPromoItem1 = ViewBindings.findChildViewById(rootView, id);
      if (navPromoItem1 == null) {
        break missingId;
      }

      id = R.id.navPromoItem2;
      NavItemView navPromoItem2 = ViewBindings.findChildViewById(rootView, id);
      if (navPromoItem2 == null) {
        break missingId;
      }

      id = R.id.navPromoItem3;
      NavItemView navPromoItem3 = ViewBindings.findChildViewById(rootView, id);
      if (navPromoItem3 == null) {
        break missingId;
      }

      id = R.id.navPromoItem4;
      NavItemView navPromoItem4 = ViewBindings.findChildViewById(rootView, id);
      if (navPromoItem4 == null) {
        break missingId;
      }

      id = R.id.navPromoItemMore;
      NavItemView navPromoItemMore = ViewBindings.findChildViewById(rootView, id);
      if (navPromoItemMore == null) {
        break missingId;
      }

      id = R.id.txtPromoDesc;
      CustomTextView txtPromoDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoDesc == null) {
        break missingId;
      }

      id = R.id.txtPromoDiscount;
      CustomTextView txtPromoDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoDiscount == null) {
        break missingId;
      }

      id = R.id.txtPromoDiscountlbl;
      CustomTextView txtPromoDiscountlbl = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoDiscountlbl == null) {
        break missingId;
      }

      id = R.id.txtPromoName;
      CustomTextView txtPromoName = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoName == null) {
        break missingId;
      }

      id = R.id.txtPromoRemaining;
      CustomTextView txtPromoRemaining = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoRemaining == null) {
        break missingId;
      }

      id = R.id.txtPromoRemaininglbl;
      CustomTextView txtPromoRemaininglbl = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoRemaininglbl == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all twelve lookups succeed, so a root of
      // another type fails with ClassCastException rather than with the missing-view message.
      return new ItemPromoCodeBinding((LinearLayout) rootView, linPromoHeader, navPromoItem1,
          navPromoItem2, navPromoItem3, navPromoItem4, navPromoItemMore, txtPromoDesc,
          txtPromoDiscount, txtPromoDiscountlbl, txtPromoName, txtPromoRemaining,
          txtPromoRemaininglbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
