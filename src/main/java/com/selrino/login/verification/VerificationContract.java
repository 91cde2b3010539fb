/*
 * Defines the two sides of the verification screen: the Presenter is driven by the view, and the
 * View is called back by the presenter after each asynchronous result. In the shown presenter,
 * onBind must come before any other call, and onDestroy releases the view.
 */
package com.selrino.login.verification;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.usermanagment.SessionResponse;
import com.selrino.data.models.usermanagment.User;

public interface VerificationContract {
    interface View extends BaseView{
        void onResendOTP(SessionResponse response);

        void onVerifyOTP(SessionResponse response);

        void showFieldError(String error);

        void showGeneralError(String message);

        void onReceiveSmsBroadcastData(String data);

        void onGetAppConfiguration(AppConfiguration appConfiguration,User data);

        void showGetAppConfigurationError(NorbedorError error, User data);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * type is sent as the request's current step; the activity passes "phone" or "email".
         */
        void resendOTP(SessionResponse response, String type);

        void verifyOTP(SessionResponse response, String otp);

        void registerSmsBroadcastReceiver();

        void unregisterSmsBroadcastReceiver();

        void saveAppConfiguration(AppConfiguration appConfig);

        void getAppConfiguration(User data);
    }
}
