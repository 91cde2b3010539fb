/*
 * Maps a step name to the next screen and starts it with the given bundle.
 */
package com.selrino.utility;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.selrino.home.HomeActivity;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.login.verification.VerificationActivity;

public class NavigationUtil {



    public static void navigateTo(FragmentActivity activity, String stepName, Bundle bundle) {
        // A switch on a String throws NullPointerException when stepName is null. Names with no
        // case, such as "email", do nothing, and the phone case falls through into that empty
        // default.
        switch (stepName) {

            case Constants.STEP_NAME_EMAIL_VERIFICATION:
            case Constants.STEP_NAME_MOBILE_VERIFICATION:
                ActivityUtils.goToActivity(activity, VerificationActivity.class, bundle);
                break;

            case Constants.STEP_NAME_MAP:
                LogsUtil.logEvent(AdjustEventType.LOGIN);
                // The map step creates a bundle when none was passed, so it can always set
                // KEY_SHOULD_GET_USER_VEHICLES to true for HomeActivity.
                if(bundle == null) {
                    bundle = new Bundle();
                }

                bundle.putBoolean(Constants.KEY_SHOULD_GET_USER_VEHICLES, true);
                ActivityUtils.goToActivity(activity, HomeActivity.class, bundle);
                break;
            case Constants.STEP_NAME_MOBILE:
                ActivityUtils.goToActivity(activity, MobileInsertionActivity.class, bundle);
            default:
                break;
        }
    }

}
