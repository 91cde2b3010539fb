/*
 * Runs the app's launch routing. After a 1.5-second delay the presenter checks connectivity. When
 * offline it opens the What3Words dialog; when online it starts the configuration fetch and the
 * login check. A logged-out user goes to language choice or phone entry. A logged-in user has the
 * current request fetched and is sent to the screen for its status, and the other activities of
 * the task are finished. The presenter is created and bound in setUpViews and released in
 * onDestroy, and each step comes back through the SplashContract.View callbacks below.
 */
package com.selrino.splash;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.base.baseactivity.BaseVBActivity;
import com.selrino.choose_lang.LanguageChoosenActivity;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.request.Request;
import com.selrino.databinding.ActivitySplashBinding;
import com.selrino.home.HomeActivity;
import com.selrino.home.request.wating.WaitingActivity;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.requests.details.RequestDetailsActivity;
import com.selrino.requests.inroute.InRouteActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.RemoteConfigManager;
import com.selrino.utility.ValidationUtil;
import com.selrino.w3w.What3WordsDialog;

public class SplashActivity extends BaseVBActivity<ActivitySplashBinding> implements SplashContract.View {

    private SplashContract.Presenter mPresenter;
    /**
     * Delay in milliseconds between setUpViews and the connectivity check, so the splash stays on
     * screen at least this long.
     */
    private long SPLASH_WAITING_TIME = 1500;
    /**
     * Created only by showW3WDialog when offline, and kept so permission results can update it and
     * onDestroy can dismiss it.
     */
    private What3WordsDialog m3WordsDialog;

    /**
     * Returns the intent extras, flagged so that the user's vehicles are loaded.
     */
    private Bundle getBundle() {
        Bundle bundle = getIntent().getExtras();
        // An activity launched without extras has none, so a new bundle is made to carry the flag.
        if (bundle == null)
            bundle = new Bundle();
        bundle.putBoolean("KEY_SHOULD_GET_USER_VEHICLES", true);
        return bundle;
    }

    private void runCheckInternetConnection() {
        mPresenter.checkInternetConnection();
    }

    @Override
    public void onCheckInternetConnection() {
        // Neither call uses the other's result: the configuration is only saved, while navigation
        // is driven by the login check.
        mPresenter.getAppConfiguration();
        mPresenter.checkUserLoginStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroy();

        if (m3WordsDialog != null) {
            m3WordsDialog.dismiss();
        }
    }

    @Override
    public void onGetAppConfiguration(AppConfiguration configuration) {
        mPresenter.saveAppConfiguration(configuration);
    }

    @Override
    public void onGetCurrentRequest(Request request) {
        // A missing or empty status counts as no active request. Example: status "en_route" with
        // id 42 opens InRouteActivity with KEY_OBJECT_ID 42, while a status not listed, such as
        // "cancelled", falls to default and opens home.
        if (!ValidationUtil.isEmpty(request.getStatus())) {
            // Request screens get only the id and not the launch extras; the home paths get
            // getBundle instead.
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_OBJECT_ID", request.getId());
            switch (request.getStatus()) {
                case "fulfilled":
                case "en_route":
                case "in_service":
                    ActivityUtils.goToWithFinishAffinity(this, InRouteActivity.class, bundle);
                    break;

                case "waiting_for_payment":
                    ActivityUtils.goToWithFinishAffinity(this, RequestDetailsActivity.class, bundle);
                    break;

                case "waiting_for_provider":
                case "waiting_for_closest_provider":
                    ActivityUtils.goToWithFinishAffinity(this, WaitingActivity.class, bundle);
                    break;
                default:
                    ActivityUtils.goToWithFinishAffinity(this, HomeActivity.class, getBundle());
                    break;
            }

        } else
            ActivityUtils.goToWithFinishAffinity(this, HomeActivity.class, getBundle());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 11 drives the What3Words dialog. A grant shows the address, and a denial or a
        // cancelled prompt (empty arrays) shows an error inside it.
        if (requestCode == 11) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                m3WordsDialog.showW3WAddress();
            } else {
                m3WordsDialog.showErrorMessage(getString(R.string.w3w_permission_error_msg));
            }
        } else if (requestCode == 7704) {
            // 7704 is the code goToDialer uses when it asks for phone permission, so a grant calls
            // it again with the phone number from the saved configuration.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityUtils.goToDialer(this, PreferenceUtility.getAppConfiguration().getNorbedorPhoneNumber());
            } else
                m3WordsDialog.showErrorMessage(getString(R.string.make_call_permission_error_msg));
        }
    }

    @Override
    public void onUserLogin() {
        mPresenter.getCurrentRequest();
    }

    @Override
    public void showCurrentRequestError(NorbedorError error) {
        // The error is shown as a toast, then the user goes home as for an unknown status. A 401
        // or 499 is left to the logout and force-update broadcasts.
        super.showMessage(null, error.getMessage(), "TOAST");
        if (error.getCode() != 401 && error.getCode() != 499)
            ActivityUtils.goToWithFinishAffinity(this, HomeActivity.class, getBundle());
    }

    @Override
    public void showGetAppConfigurationError(NorbedorError error) {
        // The error is only reported and routing does not stop, because the login check was
        // started alongside the fetch.
        LogsUtil.notifyBugsnag(error);
    }

    @Override
    public void showLoginStatusError() {
        // Language choice comes first while no language has been chosen; otherwise phone entry
        // opens with ARGUMENT_TYPE set to phone_number.
        if (!PreferenceUtility.isLanguageChosen(this)) {
            ActivityUtils.goToActivity(this, LanguageChoosenActivity.class, null);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("ARGUMENT_TYPE", "phone_number");
            ActivityUtils.goToActivity(this, MobileInsertionActivity.class, bundle);
        }
        // Unlike the logged-in paths, this finishes only the splash, so no splash screen stays
        // behind the next one.
        finish();
    }

    @Override
    public void showW3WDialog() {
        m3WordsDialog = new What3WordsDialog(this).setFinishContextOnDismiss(true);
        m3WordsDialog.show();
    }

    @NonNull
    @Override
    public ActivitySplashBinding onBindView() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }


    @Nullable
    @Override
    public ActivitySplashBinding setUpViews() {
        // Remote config is initialised before the presenter starts any step.
        RemoteConfigManager.init(this);
        mPresenter = new SplashPresenter(Injection.provideDataRepository());

        // Binding must come before the delayed check, because the presenter reads its view
        // reference in every step.
        mPresenter.onBind(this);
        // The Handler posts to this thread's looper. If the activity is destroyed before the delay
        // ends, the presenter finds its view cleared and does nothing.
        new Handler().postDelayed(() -> runCheckInternetConnection(), SPLASH_WAITING_TIME);
        return null;
    }


}
