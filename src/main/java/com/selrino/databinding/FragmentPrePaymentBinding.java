/*
 * Wraps the pre-payment layout so callers reach its pay button, amount, currency and message views
 * through typed final fields instead of repeated lookups. Both inflate overloads build the view
 * tree from the layout resource and pass it to bind. bind resolves each required child by id and
 * only then calls the private constructor. So a binding exists only when all five children were
 * found; otherwise bind throws, naming the first id it could not find.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class FragmentPrePaymentBinding implements ViewBinding {
  /**
   * Private and handed out only by getRoot, which returns it already typed as CoordinatorLayout so
   * callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton btnPay;

  @NonNull
  public final ConstraintLayout clRootView;

  @NonNull
  public final CustomTextView tvAmount;

  @NonNull
  public final CustomTextView tvCurrency;

  @NonNull
  public final CustomTextView tvMessage;

  private FragmentPrePaymentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton btnPay, @NonNull ConstraintLayout clRootView,
      @NonNull CustomTextView tvAmount, @NonNull CustomTextView tvCurrency,
      @NonNull CustomTextView tvMessage) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.clRootView = clRootView;
    this.tvAmount = tvAmount;
    this.tvCurrency = tvCurrency;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so parent only supplies layout params, and then adds
   * the view itself. This means parent must be non-null whenever attachToParent is true, or
   * addView fails.
   */
  @NonNull
  public static FragmentPrePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pre_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrePaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and id is set before each one, so when a break leaves the
    // block id still holds the first missing view. If only tvAmount is absent, the throw below
    // reports tvAmount's resource name.
    missingId: {
      id = R.id.btnPay;
      AppCompatButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.clRootView;
      ConstraintLayout clRootView = ViewBindings.findChildViewById(rootView, id);
      if (clRootView == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      CustomTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      CustomTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      CustomTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new FragmentPrePaymentBinding((CoordinatorLayout) rootView, btnPay, clRootView,
          tvAmount, tvCurrency, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
