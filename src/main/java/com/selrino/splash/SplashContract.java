/*
 * Pairs the splash presenter with its view. Presenter methods start one step each (connectivity,
 * login, configuration, current request, saving configuration), and each view method receives the
 * result or error of one step, so the flow advances by each side calling the other.
 */
package com.selrino.splash;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.request.Request;

public interface SplashContract {

    interface Presenter extends BasePresenter<View> {

        void checkUserLoginStatus();

        void saveAppConfiguration(AppConfiguration configuration);

        void getAppConfiguration();

        void getCurrentRequest();

        void checkInternetConnection();
    }

    interface View extends BaseView {

        void onUserLogin();

        void onGetAppConfiguration(AppConfiguration appConfiguration);

        void onGetCurrentRequest(Request request);

        void showLoginStatusError();

        void showCurrentRequestError(NorbedorError error);

        void showGetAppConfigurationError(NorbedorError error);

        void showW3WDialog();

        void onCheckInternetConnection();
    }
}
