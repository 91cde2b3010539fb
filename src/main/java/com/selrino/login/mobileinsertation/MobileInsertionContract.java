/*
 * Pairs the phone-entry screen with its presenter: the screen calls Presenter to submit a number
 * or switch environment, and the presenter answers through the View callbacks.
 */
package com.selrino.login.mobileinsertation;

import android.content.Context;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.usermanagment.SessionResponse;
import com.selrino.data.models.usermanagment.User;
import com.selrino.environment.EnvironmentModel;

public interface MobileInsertionContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * countryCode is the numeric calling code and countryCodeName the region used to parse the
         * number; mData supplies the session uuid and the current step.
         */
        void requestSession(String countryCode, String countryCodeName, String number, SessionResponse mData, Context context);

        void changeEnvironment(EnvironmentModel environmentModel);
    }

    interface View extends BaseView{
        void onCreateSessionSuccessed(SessionResponse response);
        void showNumberFieldError(String message);
        void showGeneralError(NorbedorError error);

        void goToMap(User user);

        void onChangeEnvironment(String environment);

        void showChangeEnvironmentError(com.selrino.data.models.error.Error error);
    }
}
