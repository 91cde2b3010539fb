/*
 * Shows the vehicle attached to a membership as six text fields: make, model, identifier, year,
 * VIN and colour. The Membership is read in onViewCreated from the "ARGUMENT_MEMBERSHIP"
 * parcelable in the fragment's arguments, the same key the receipt fragment uses. If the
 * membership has no vehicle, the fields keep whatever text the layout gives them.
 */
package com.selrino.home.membership.details.vehicledetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrino.R;
import com.selrino.base.BaseFragment;
import com.selrino.data.models.membership.Membership;
import com.selrino.data.models.vehicle.Vehicle;
import com.selrino.utility.ValidationUtil;

public class VehicleDetailsFragment extends BaseFragment {

    /**
     * Sets no arguments; the caller must add the membership Bundle before the view is created, or
     * onViewCreated fails.
     */
    public static VehicleDetailsFragment newInstance() {
        return new VehicleDetailsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own params are not applied.
        return inflater.inflate(R.layout.fragment_vehicle_details, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatTextView mTxtVehicleMake = view.findViewById(R.id.txtVehicleMake);
        AppCompatTextView mTxtVehicleModel = view.findViewById(R.id.txtVehicleModel);
        AppCompatTextView mTxtVehicleID = view.findViewById(R.id.txtVehicleID);
        AppCompatTextView mTxtVehicleYear = view.findViewById(R.id.txtVehicleYear);
        AppCompatTextView mTxtVehicleVIN = view.findViewById(R.id.txtVehicleVIN);
        AppCompatTextView mTxtVehicleColor = view.findViewById(R.id.txtVehicleColor);


        // The arguments and the parcelable are not checked for null; only the vehicle is.
        Vehicle vehicle = ((Membership) getArguments().getParcelable("ARGUMENT_MEMBERSHIP")).getVehicle();

        // With no vehicle, nothing is set, so the six views keep their layout text.
        if (vehicle != null) {
            // Each value goes through ValidationUtil.getString before display, including the year.
            mTxtVehicleMake.setText(ValidationUtil.getString(vehicle.getMake()));
            mTxtVehicleModel.setText(ValidationUtil.getString(vehicle.getModel()));
            mTxtVehicleID.setText(ValidationUtil.getString(vehicle.getIdentifier()));
            mTxtVehicleYear.setText(ValidationUtil.getString(vehicle.getYear()));
            mTxtVehicleVIN.setText(ValidationUtil.getString(vehicle.getVin()));
            mTxtVehicleColor.setText(ValidationUtil.getString(vehicle.getColor()));


        }
    }


}
