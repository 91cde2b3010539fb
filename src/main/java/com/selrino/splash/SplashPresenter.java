/*
 * Drives the splash steps for the view it is bound to, holding that view only through a
 * WeakReference. Each step first checks that the view is still reachable and silently does nothing
 * otherwise. Repository callbacks check again, because they may run after the activity is gone.
 * onBind must be called before any method other than saveAppConfiguration, since the rest
 * dereference mView. No results are stored here: each outcome goes straight to one view callback,
 * and the view picks the next step.
 */
package com.selrino.splash;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selrino.NorbedorApplication;
import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.request.Request;
import com.selrino.utility.NetworkUtility;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.UserUtility;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;

public class SplashPresenter implements SplashContract.Presenter {

    private DataRepository mRepository;
    /**
     * Weak, so that a pending repository callback does not keep a destroyed activity reachable.
     */
    private WeakReference<SplashContract.View> mView;

    public SplashPresenter(@NonNull DataRepository repository) {
        mRepository = repository;
    }

    /**
     * This method is used to attach the user interface operations.
     *
     * @param view is the attached activity or fragment.
     */
    @Override
    public void onBind(@NonNull SplashContract.View view) {
        ValidationUtil.checkNotNull(view);
        mView = new WeakReference<>(view);
    }

    @Override
    public void checkInternetConnection() {
        if (mView.get() != null) {
            // Being offline is not treated as an error here: it opens the What3Words dialog
            // instead of continuing the flow.
            if (NetworkUtility.isNetworkAvailable())
                mView.get().onCheckInternetConnection();
            else mView.get().showW3WDialog();
        }
    }

    /**
     * Check here for user login
     */
    @Override
    public void checkUserLoginStatus() {
        if (mView.get() != null) {
            // A logged-in user moves on to the current-request fetch through onUserLogin;
            // otherwise the view leaves for the sign-in screens.
            if (UserUtility.isUserLoggedIn())
                mView.get().onUserLogin();
            else
                mView.get().showLoginStatusError();
        }
    }

    /**
     * Get app configuration
     */
    @Override
    public void getAppConfiguration() {

        if (mView.get() != null) {

            mRepository.getAppConfiguration(new DataSource.GetAppConfigurationCallback() {
                @Override
                public void onGetAppConfiguration(AppConfiguration appConfiguration) {

                    // Checked again because the view may have been cleared while the request was
                    // pending.
                    if (mView.get() != null) {
                        mView.get().onGetAppConfiguration(appConfiguration);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().showGetAppConfigurationError(error);
                    }
                }
            });
        }
    }

    /**
     * Get current request object if have
     */
    @Override
    public void getCurrentRequest() {
        if (mView.get() != null) {

            // Success and failure both lead to navigation on the view side, except failures with
            // code 401 or 499, which the view leaves without a next screen.
            mRepository.getCurrentRequest(new DataSource.GetCurrentRequestCallback() {
                @Override
                public void onGetCurrentRequest(Request request) {

                    if (mView.get() != null) {
                        mView.get().onGetCurrentRequest(request);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().showCurrentRequestError(error);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // After clearing, every later get() returns null, so further steps and pending callbacks
        // do nothing.
        if (mView.get() != null)
            mView.clear();
    }

    /**
     * This method is used to save the app configurations in shared preference
     *
     * @param configuration
     */
    @Override
    public void saveAppConfiguration(AppConfiguration configuration) {
        // Works without a bound view. The configuration is serialised to JSON with Gson and
        // written under KEY_CONFIG in the KEY_CONFIG_PREF_NAME file, using the application context
        // so the save does not depend on the activity.
        String configString = new Gson().toJson(configuration);
        Context context = NorbedorApplication.getInstance();

        PreferenceUtility.saveStringPreferencesOneValue(context,
                "KEY_CONFIG",
                configString, "KEY_CONFIG_PREF_NAME");
    }


}
