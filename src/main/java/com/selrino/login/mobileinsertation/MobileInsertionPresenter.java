/*
 * Validates a phone number, then opens a new sign-in session or updates an existing one, and
 * routes the outcome back to the bound view. requestSession and changeEnvironment read the view
 * through a weak reference, so onBind must run before them. Each callback checks the reference
 * again because the screen may be gone when a reply arrives. A 201 reply to an update counts as a
 * finished sign-in: the auth token goes to the repository and the user is saved before the view
 * moves to the map. changeEnvironment stores the chosen server environment in preferences and
 * rebuilds the repository's network client.
 */
package com.selrino.login.mobileinsertation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selrino.AppSignatureHelper;
import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.usermanagment.PhoneRequest;
import com.selrino.data.models.usermanagment.SessionResponse;
import com.selrino.data.models.usermanagment.User;
import com.selrino.environment.EnvironmentModel;
import com.selrino.utility.NetworkUtility;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.UserUtility;
import com.selrino.utility.ValidationUtil;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.lang.ref.WeakReference;

public class MobileInsertionPresenter implements MobileInsertionContract.Presenter {

    /**
     * Weak so that a pending network reply does not keep a destroyed screen alive; onDestroy
     * clears it.
     */
    private WeakReference<MobileInsertionContract.View> mView;
    private DataRepository mRepository;

    public MobileInsertionPresenter(@NonNull DataRepository repository) {
        mRepository = ValidationUtil.checkNotNull(repository);
    }

    @Override
    public void requestSession(String countryCode, String countryNameCode, String mobileNumber, SessionResponse mData, Context context) {

        // Stops silently when the screen has already been released.
        if (mView.get() == null) return;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(NorbedorApplication.getInstance());
        Phonenumber.PhoneNumber phone;

        try {
            // An empty number, a parse failure and a number that fails ValidationUtil all give the
            // same field error and send nothing.
            if (mobileNumber.isEmpty()) {
                mView.get().showNumberFieldError(context.getString(R.string.err_msg_mobile));
                return;
            }
            phone = phoneUtil.parse(mobileNumber, countryNameCode);
            // The calling code from the picker overrides the one that parsing derived from the
            // region.
            phone.setCountryCode(Integer.parseInt(countryCode));
            if (ValidationUtil.isValidPhone(mobileNumber, countryNameCode)) {

            } else {
                mView.get().showNumberFieldError(context.getString(R.string.err_msg_mobile));
                return;
            }
        } catch (NumberParseException e) {
            mView.get().showNumberFieldError(context.getString(R.string.err_msg_mobile));
            return;
        }

        // E.164 number without the leading '+'
        String e164Number = phoneUtil.format(phone, io.michaelrocks.libphonenumber.android.PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
        // Loading is shown only once the number has passed every check.
        mView.get().showLoading();

        PhoneRequest data = new PhoneRequest();
        data.setPhoneNumber(e164Number);
        // The current step sent is the step mData was set to before the call, which the activity
        // sets to "phone".
        data.setCurrentStep(mData.getNextStep());
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(NorbedorApplication.getInstance());
        // Attaches the first of the app's signature hashes.
        data.setAppHashKey(appSignatureHelper.getAppSignatures().get(0));

        // A session without a uuid is created; one that already has a uuid is updated in place.
        if (mData.getUuid() == null) {
            mRepository.createSession(data, new DataSource.CreatingSessionCallback() {
                @Override
                public void onCreateSession(SessionResponse response) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().onCreateSessionSuccessed(response);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showGeneralError(error);
                    }
                }
            });
        } else {
            mRepository.updateSession(mData.getUuid(), data, new DataSource.UpdatingSessionCallback() {
                @Override
                public void onUpdatedSession(String sessionResponse, int status) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        // Status 200 carries another session step, handled like a created session;
                        // 201 carries the signed-in user.
                        if (status == 200) {
                            SessionResponse response = new Gson().fromJson(sessionResponse, SessionResponse.class);
                            mView.get().onCreateSessionSuccessed(response);
                        } else if (status == 201) {
                            User response = new Gson().fromJson(sessionResponse, User.class);
                            // The token is applied to the repository before the user JSON, token
                            // and id are saved and the view moves on.
                            Injection.provideDataRepository().updateAuth(response.getAuthToken(), new DataSource.UpdateAuthCallback() {
                                @Override
                                public void onComplete() {
                                    UserUtility.saveUserJsonObject(sessionResponse);
                                    UserUtility.saveUserTokenAndId(response.getAuthToken(), response.getId());
                                    // Overrides the next step so goToMap navigates to the map.
                                    response.setNextStep("map");
                                    if (mView.get() != null) {
                                        mView.get().goToMap(response);
                                    }

                                }

                                @Override
                                public void onFailure(NorbedorError error) {
                                    if (mView.get() != null) {
                                        mView.get().showGeneralError(error);
                                    }
                                }
                            });


                        }
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showGeneralError(error);
                    }
                }
            });
        }
    }

    @Override
    public void onBind(@NonNull MobileInsertionContract.View view) {
        ValidationUtil.checkNotNull(view);
        // Replaces any earlier view reference.
        mView = new WeakReference<>(view);
    }

    @Override
    public void changeEnvironment(EnvironmentModel environmentModel) {
        if (mView.get() != null) {
            // Without a network connection nothing is saved and the view gets an error.
            if (!NetworkUtility.isNetworkAvailable()) {
                mView.get().showChangeEnvironmentError(new com.selrino.data.models.error.Error(NorbedorApplication.getContext().getString(R.string.no_internet_connection_error_msg)));
                return;
            }

            // The type match ignores case, so "custom" and "CUSTOM" both take this branch.
            if (environmentModel.getType().equalsIgnoreCase("CUSTOM")) {
                // If either custom URL is empty, the view gets an error and nothing is saved or
                // rebuilt.
                if (ValidationUtil.isEmpty(environmentModel.getCustomBaseUrl()) ||
                        ValidationUtil.isEmpty(environmentModel.getCustomSocketUrl())) {
                    mView.get().showChangeEnvironmentError(new com.selrino.data.models.error.Error(NorbedorApplication.getContext().getString(R.string.environment_dialog_desc)));
                    return;
                }

                // Both URLs go into the same preference file as the environment type.
                PreferenceUtility.saveStringPreferencesOneValue(NorbedorApplication.getInstance(),
                        "KEY_CUSTOM_URL", environmentModel.getCustomBaseUrl(),
                        "KEY_ENVIRONMENT_PREF_NAME");

                PreferenceUtility.saveStringPreferencesOneValue(NorbedorApplication.getInstance(),
                        "KEY_CUSTOM_SOCKET_URL",
                        environmentModel.getCustomSocketUrl(),
                        "KEY_ENVIRONMENT_PREF_NAME");
            }

            // The type is stored only after the custom URLs are checked above.
            PreferenceUtility.saveStringPreferencesOneValue(NorbedorApplication.getInstance(),
                    "KEY_ENVIRONMENT", environmentModel.getType(),
                    "KEY_ENVIRONMENT_PREF_NAME");

            PreferenceUtility.setEnvironment(environmentModel.getType());
            // The client is rebuilt after the type is saved and set, and only then is the view
            // told of the change.
            mRepository.initNorbedorRetrofitClient();
            mView.get().onChangeEnvironment(environmentModel.getType());
        }
    }

    @Override
    public void onDestroy() {
        if (mView != null) {
            // Clearing the reference makes every later callback find no view and do nothing.
            mView.clear();
        }
    }
}
