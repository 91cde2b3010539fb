/*
 * Binds the activity_places layout: inflate builds the tree and bind finds six required children
 * by id, wrapping the lay_no_results child in a nested LayoutNoResultBinding and keeping the rest
 * as plain widgets. The root RelativeLayout is exposed only through getRoot. Lookups stop at the
 * first missing id, which bind reports in a NullPointerException instead of returning a partial
 * binding.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class ActivityPlacesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvSearch;

  @NonNull
  public final AppCompatImageView icGoogle;

  @NonNull
  public final AppCompatImageView icMicrophone;

  /**
   * Nested binding built by LayoutNoResultBinding.bind from the view with id lay_no_results.
   */
  @NonNull
  public final LayoutNoResultBinding layNoResults;

  @NonNull
  public final RecyclerView rcvPlaces;

  /**
   * Typed as the androidx.appcompat SearchView; the view under sv_places must be that class or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final SearchView svPlaces;

  private ActivityPlacesBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvSearch,
      @NonNull AppCompatImageView icGoogle, @NonNull AppCompatImageView icMicrophone,
      @NonNull LayoutNoResultBinding layNoResults, @NonNull RecyclerView rcvPlaces,
      @NonNull SearchView svPlaces) {
    this.rootView = rootView;
    this.cvSearch = cvSearch;
    this.icGoogle = icGoogle;
    this.icMicrophone = icMicrophone;
    this.layNoResults = layNoResults;
    this.rcvPlaces = rcvPlaces;
    this.svPlaces = svPlaces;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; when attachToParent is true the root is added through
    // parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlacesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With cv_search present but rcv_places and sv_places missing, id is R.id.rcv_places when
      // the block is left, so that is the name reported.
      id = R.id.cv_search;
      CardView cvSearch = ViewBindings.findChildViewById(rootView, id);
      if (cvSearch == null) {
        break missingId;
      }

      id = R.id.ic_google;
      AppCompatImageView icGoogle = ViewBindings.findChildViewById(rootView, id);
      if (icGoogle == null) {
        break missingId;
      }

      id = R.id.ic_microphone;
      AppCompatImageView icMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (icMicrophone == null) {
        break missingId;
      }

      id = R.id.lay_no_results;
      View layNoResults = ViewBindings.findChildViewById(rootView, id);
      if (layNoResults == null) {
        break missingId;
      }
      // Reached only after the null check above, so the nested bind always receives a found view.
      LayoutNoResultBinding binding_layNoResults = LayoutNoResultBinding.bind(layNoResults);

      id = R.id.rcv_places;
      RecyclerView rcvPlaces = ViewBindings.findChildViewById(rootView, id);
      if (rcvPlaces == null) {
        break missingId;
      }

      id = R.id.sv_places;
      SearchView svPlaces = ViewBindings.findChildViewById(rootView, id);
      if (svPlaces == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all six lookups pass.
      return new ActivityPlacesBinding((RelativeLayout) rootView, cvSearch, icGoogle, icMicrophone,
          binding_layNoResults, rcvPlaces, svPlaces);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
