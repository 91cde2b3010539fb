package com.selrino.home;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.usermanagment.User;
import com.selrino.data.models.vehicle.Vehicle;
import com.selrino.provider.data.model.deleteAccount.DeleteAccountResponse;

/**
 * Contract between the home activity (side menu, account and vehicles) and its presenter.
 */
public interface HomeContract {

    interface Presenter extends BasePresenter<View> {
        void logoutUser();

        void deleteAccount();

        void deleteVehicle(Vehicle vehicle);

        /**
         * Rebuilds the API clients, so the next calls carry the newly saved language.
         */
        void refreshRetrofitHeader();

        /**
         * number is the badge text now shown; the badge then shows one more.
         */
        void increaseBudgeNumber(String number);

        /**
         * A count above 0 shows the badge with the count; 0 or null hides it.
         */
        void checkSideMenuBadgesVisibility(Integer messagesUnReadCount);
    }

    interface View extends BaseView {
        void onLogout();

        void onDeleteAccount(DeleteAccountResponse deleteAccountResponse);

        void onDeleteVehicle(NorbedorResponse norbedorResponse, Vehicle vehicle);

        void onGetUser(User user);

        void showSideMenuBadgesNumber(String messagesUnReadCount);

        void hideSideMenuBadgeNumber();

        void showError(NorbedorError error);
    }
}
