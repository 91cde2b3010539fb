/*
 * Binds the membership-vehicle item layout: a ScrollView root around a grid of six text views for
 * color, make, model, plate number, VIN and year. inflate turns the layout resource into a view
 * tree and passes it to bind, which finds the grid and the text views by id. Only when all seven
 * are found does bind call the private constructor, which is why every public field is non-null
 * afterwards. getRoot returns the root typed as ScrollView for callers that need it.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrino.CustomTextView;
import com.selrino.R;

public final class ItemMembershipVehicleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Fetched by its own id rather than taken from the root, so it has to sit inside the ScrollView.
   */
  @NonNull
  public final GridLayout mainGrid;

  @NonNull
  public final CustomTextView txtColor;

  @NonNull
  public final CustomTextView txtMake;

  @NonNull
  public final CustomTextView txtModel;

  @NonNull
  public final CustomTextView txtPlateNumber;

  @NonNull
  public final CustomTextView txtVin;

  @NonNull
  public final CustomTextView txtYear;

  private ItemMembershipVehicleBinding(@NonNull ScrollView rootView, @NonNull GridLayout mainGrid,
      @NonNull CustomTextView txtColor, @NonNull CustomTextView txtMake,
      @NonNull CustomTextView txtModel, @NonNull CustomTextView txtPlateNumber,
      @NonNull CustomTextView txtVin, @NonNull CustomTextView txtYear) {
    this.rootView = rootView;
    this.mainGrid = mainGrid;
    this.txtColor = txtColor;
    this.txtMake = txtMake;
    this.txtModel = txtModel;
    this.txtPlateNumber = txtPlateNumber;
    this.txtVin = txtVin;
    this.txtYear = txtYear;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMembershipVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since inflation never attaches and the addView
   * below does.
   */
  @NonNull
  public static ItemMembershipVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_membership_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMembershipVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order mainGrid, txtColor, txtMake, txtModel, txtPlateNumber, txtVin,
    // txtYear, and the first null ends the search. If txtVin and txtYear were both absent, id
    // would hold R.id.txtVin, and only txtVin would appear in the exception message.
    missingId: {
      id = R.id.mainGrid;
      GridLayout mainGrid = ViewBindings.findChildViewById(rootView, id);
      if (mainGrid == null) {
        break missingId;
      }

      id = R.id.txtColor;
      CustomTextView txtColor = ViewBindings.findChildViewById(rootView, id);
      if (txtColor == null) {
        break missingId;
      }

      id = R.id.txtMake;
      CustomTextView txtMake = ViewBindings.findChildViewById(rootView, id);
      if (txtMake == null) {
        break missingId;
      }

      id = R.id.txtModel;
      CustomTextView txtModel = ViewBindings.findChildViewById(rootView, id);
      if (txtModel == null) {
        break missingId;
      }

      id = R.id.txtPlateNumber;
      CustomTextView txtPlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPlateNumber == null) {
        break missingId;
      }

      id = R.id.txtVin;
      CustomTextView txtVin = ViewBindings.findChildViewById(rootView, id);
      if (txtVin == null) {
        break missingId;
      }

      id = R.id.txtYear;
      CustomTextView txtYear = ViewBindings.findChildViewById(rootView, id);
      if (txtYear == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView, the type
      // getRoot declares.
      return new ItemMembershipVehicleBinding((ScrollView) rootView, mainGrid, txtColor, txtMake,
          txtModel, txtPlateNumber, txtVin, txtYear);
    }
    // Maps the failing numeric id back to its resource name, so the NullPointerException message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
