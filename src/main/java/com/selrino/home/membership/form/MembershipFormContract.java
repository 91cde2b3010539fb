/*
 * Defines both sides of the membership form: the requests the presenter accepts and the view
 * callbacks that answer them. Each fetch pairs with a view callback, such as getVehicleModels with
 * onGetVehicleModels. The activity expects validateMembershipFileData to end in
 * showInvalidInputMessage, showError or onSubmitMembershipData.
 */
package com.selrino.home.membership.form;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.membership.HolderRequest;
import com.selrino.data.models.membership.Membership;
import com.selrino.data.models.membership.TextValueResponse;
import com.selrino.data.models.membership.VehicleRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MembershipFormContract {
    interface Presenter extends BasePresenter<View> {
        void getMemberShipDetails(String object_id);

        void getVehicleMakers();

        void getVehicleModels(String selectedMake);

        void getColorList();

        void getPlateCharsLists();

        void validateMembershipFileData (HolderRequest holderRequest, VehicleRequest vehicleRequest,
                                         String registrationImgPath, boolean isTermsChecked, boolean isShareDataChecked);
    }

    interface View extends BaseView {
        void onGetMembershipDetails(Membership membership);

        void onGetVehicleMakers(List<TextValueResponse> vehicleMakers);

        void onGetVehicleModels(List<TextValueResponse> vehicleModels);

        void displayColorsList(List<TextValueResponse> colorsList);

        void displayPlateCharsList(Map<String, ArrayList<String>> map);

        void onSubmitMembershipData();

        /**
         * param is a field key such as first_name or vin, which the activity maps to that field's
         * error label.
         */
        void showInvalidInputMessage(String param, String msg);

        void showError(NorbedorError error);
    }
}
