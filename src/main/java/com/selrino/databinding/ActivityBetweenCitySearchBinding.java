/*
 * Ties the views of the between-city search layout to typed fields. inflate builds
 * R.layout.activity_between_city_search and hands it to bind, which looks up each required child
 * by id. bind either returns the filled binding or throws, naming the first id it could not find.
 * The no-results and progress parts are included layouts, so their own binding classes are bound
 * on the found views and exposed as nested bindings.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.R;

public final class ActivityBetweenCitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutNoResultBinding layNoResults;

  @NonNull
  public final ProgressDialogBinding progressDialogContainer;

  @NonNull
  public final RecyclerView rcvCities;

  @NonNull
  public final SearchView svCities;

  private ActivityBetweenCitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNoResultBinding layNoResults,
      @NonNull ProgressDialogBinding progressDialogContainer, @NonNull RecyclerView rcvCities,
      @NonNull SearchView svCities) {
    this.rootView = rootView;
    this.layNoResults = layNoResults;
    this.progressDialogContainer = progressDialogContainer;
    this.rcvCities = rcvCities;
    this.svCities = svCities;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBetweenCitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBetweenCitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching happens by hand below. parent must
    // therefore be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_between_city_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBetweenCitySearchBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, so only reaching the
    // return means every view was found. Lookups run in a fixed order: with both layNoResults and
    // svCities missing, the message names layNoResults.
    missingId: {
      id = R.id.layNoResults;
      View layNoResults = ViewBindings.findChildViewById(rootView, id);
      if (layNoResults == null) {
        break missingId;
      }
      LayoutNoResultBinding binding_layNoResults = LayoutNoResultBinding.bind(layNoResults);

      id = R.id.progress_dialog_container;
      View progressDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogContainer == null) {
        break missingId;
      }
      ProgressDialogBinding binding_progressDialogContainer = ProgressDialogBinding.bind(progressDialogContainer);

      id = R.id.rcvCities;
      RecyclerView rcvCities = ViewBindings.findChildViewById(rootView, id);
      if (rcvCities == null) {
        break missingId;
      }

      id = R.id.svCities;
      SearchView svCities = ViewBindings.findChildViewById(rootView, id);
      if (svCities == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityBetweenCitySearchBinding((LinearLayout) rootView, binding_layNoResults,
          binding_progressDialogContainer, rcvCities, svCities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
