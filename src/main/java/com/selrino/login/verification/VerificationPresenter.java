/*
 * Carries out the verification screen's network work through the repository and reports back to a
 * weakly held view. resendOTP and verifyOTP build a phone or email request depending on the
 * session's isMobile flag; successful responses then go through handleSuccessResponse. There, code
 * 200 is parsed as a SessionResponse and passed to the resend or verify callback, while code 201
 * is parsed as a User whose token is stored before the app configuration is fetched and saved. For
 * mobile sessions it also listens for SMS Retriever broadcasts and passes the first four-digit
 * code to the view.
 */
package com.selrino.login.verification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selrino.AppSignatureHelper;
import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.auth.phone.SmsRetriever;
import com.selrino.base.Injection;
import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.usermanagment.EmailRequest;
import com.selrino.data.models.usermanagment.EmailVerificationRequest;
import com.selrino.data.models.usermanagment.PhoneRequest;
import com.selrino.data.models.usermanagment.PhoneVerificationRequest;
import com.selrino.data.models.usermanagment.SessionResponse;
import com.selrino.data.models.usermanagment.User;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.UserUtility;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationPresenter implements VerificationContract.Presenter{
    /**
     * Select which view callback handleSuccessResponse calls for a 200 response.
     */
    private final int METHOD_TYPE_RESEND = 1;
    private final int METHOD_TYPE_VERIFY = 2;
    /**
     * Only broadcasters holding this permission can deliver to the receiver, which limits delivery
     * to senders with the SMS Retriever send permission.
     */
    private static final String SMS_RETRIEVER_SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";
    private DataRepository mRepository;
    /**
     * Weak so the presenter does not keep a destroyed activity alive; onBind must run before any
     * other method, since the others call mView.get() without checking mView.
     */
    private WeakReference<VerificationContract.View> mView;
    /**
     * Null until registerSmsBroadcastReceiver creates one; unregister does nothing while it is
     * null.
     */
    private BroadcastReceiver mSMSBroadcastReceiver = null;


    public VerificationPresenter(@NonNull DataRepository mRepository) {
        this.mRepository = ValidationUtil.checkNotNull(mRepository);
    }

    /**
     * Returns the first run of four consecutive digits: "Your code is 4821." gives "4821",
     * "123456" gives "1234", and text without four digits gives an empty string.
     */
    private String extractOTPFromSMS(String message) {
        String verificationCode = "";
        Pattern pattern = Pattern.compile("(\\d{4})");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
          verificationCode =  matcher.group(1);
        }
        return verificationCode;
    }

    private void handleSuccessResponse(String data, int responseCode,int type) {
        // This flag is saved for every response that reaches here, before the code is checked.
        PreferenceUtility.saveBooleanPreferences(NorbedorApplication.getInstance(),
                "popup key", true, "KEY_POPUP_PREF_NAME");
        // Codes other than 200 and 201 reach no view callback; the caller has already hidden the
        // loading state.
        if(responseCode == 200){
            SessionResponse session = new Gson().fromJson(data, SessionResponse.class);
            // The view is not rechecked here because both callers test mView.get() just before
            // calling.
            if(type == METHOD_TYPE_RESEND)
                mView.get().onResendOTP(session);
            else if (type == METHOD_TYPE_VERIFY)
                mView.get().onVerifyOTP(session);
        }else if(responseCode == 201){
            // A 201 body is read as a user whose token is applied to the repository first; only
            // when that completes are the raw JSON, token and id saved and the configuration
            // fetched with next step "map".
            User userData = new Gson().fromJson(data, User.class);
            Injection.provideDataRepository().updateAuth(userData.getAuthToken(), new DataSource.UpdateAuthCallback() {
                @Override
                public void onComplete() {
                    UserUtility.saveUserJsonObject(data);
                    UserUtility.saveUserTokenAndId(userData.getAuthToken(), userData.getId());
                    userData.setNextStep("map");
                    getAppConfiguration(userData);
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().showGeneralError(error.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void getAppConfiguration(User data) {
        // Both outcomes reach the view with the same user, and the view navigates either way; the
        // configuration is saved only if the view is still attached.
        if (mView.get() != null) {
            mView.get().showLoading();
        }
        mRepository.getAppConfiguration(new DataSource.GetAppConfigurationCallback() {
            @Override
            public void onFailure(NorbedorError error) {
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    mView.get().showGetAppConfigurationError(error,data);
                }
            }

            @Override
            public void onGetAppConfiguration(AppConfiguration configuration) {
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    saveAppConfiguration(configuration);
                    mView.get().onGetAppConfiguration(configuration,data);
                }
            }
        });
    }

    @Override
    public void onBind(@NonNull VerificationContract.View view) {
        ValidationUtil.checkNotNull(view);
        mView = new WeakReference<>(view);
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes pending callbacks find no view and do nothing.
        if (mView != null)
            mView.clear();
    }

    @Override
    public void registerSmsBroadcastReceiver() {
        // Starts the SMS Retriever client, then listens for its SMS_RETRIEVED broadcast on the
        // application context; nothing happens once the view is gone.
        if(mView.get() != null) {
            SmsRetriever.Companion.start(NorbedorApplication.getInstance());
            mSMSBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String message = SmsRetriever.Companion.getSmsContent(intent);
                    if(message != null){
                        if(mView.get() != null) {
                            mView.get().onReceiveSmsBroadcastData(extractOTPFromSMS(ValidationUtil.getString(message)));
                        }
                    }
                }
            };
            // From API 33 (TIRAMISU) the overload with an explicit export flag is used; the
            // receiver is exported because the broadcast comes from outside the app.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
                NorbedorApplication.getInstance().registerReceiver(mSMSBroadcastReceiver,
                        new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                        SMS_RETRIEVER_SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            }
            else {
                NorbedorApplication.getInstance().registerReceiver(mSMSBroadcastReceiver,
                        new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                        SMS_RETRIEVER_SEND_PERMISSION, null);
            }
        }
    }

    @Override
    public void resendOTP(SessionResponse response, String type) {
        if(mView.get() != null)
            mView.get().showLoading();
        // Phone resend creates a new session rather than updating the current one; email resend
        // updates the existing session by its uuid.
        if(response.isMobile()){
            PhoneRequest requestPhone = new PhoneRequest();
            requestPhone.setPhoneNumber(response.getValue());
            requestPhone.setCurrentStep(type);
            AppSignatureHelper appSignatureHelper = new AppSignatureHelper(NorbedorApplication.getInstance());
            // The first app signature hash is sent so the SMS text can carry it, which the SMS
            // Retriever API needs to route the message to this app.
            requestPhone.setAppHashKey(appSignatureHelper.getAppSignatures().get(0));
            mRepository.createSession(requestPhone, new DataSource.CreatingSessionCallback() {
                @Override
                public void onFailure(NorbedorError error) {
                    if(mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showGeneralError(error.getMessage());
                    }
                }
                @Override
                public void onCreateSession(SessionResponse session) {
                    if(mView.get() != null) {
                        mView.get().hideLoading();
                        // The created session is forwarded so later verification uses its id.
                        handleSuccessResponse(new Gson().toJson(session),200,METHOD_TYPE_RESEND);
                    }
                }

           });
        }else{
            EmailRequest requestEmail = new EmailRequest();
            requestEmail.setEmail(response.getHint());
            requestEmail.setCurrentStep(type);
            mRepository.updateSession(response.getUuid(),requestEmail, new DataSource.UpdatingSessionCallback() {
                @Override
                public void onFailure(NorbedorError error) {
                    if(mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showGeneralError(error.getMessage());
                    }
                }

                @Override
                public void onUpdatedSession(String responseJsonString, int responseCode) {
                    if(mView.get() != null) {
                        mView.get().hideLoading();
                        handleSuccessResponse(responseJsonString,responseCode,METHOD_TYPE_RESEND);
                    }
                }
            });
        }
    }

    @Override
    public void saveAppConfiguration(AppConfiguration appConfig) {
        // Stored as a JSON string under "KEY_CONFIG".
        PreferenceUtility.saveStringPreferencesOneValue(NorbedorApplication.getInstance(), "KEY_CONFIG",
                new Gson().toJson(appConfig), "KEY_CONFIG_PREF_NAME");
    }

    @Override
    public void unregisterSmsBroadcastReceiver() {
        // Skipped when no receiver was ever registered.
        if(mSMSBroadcastReceiver != null)
            NorbedorApplication.getInstance().unregisterReceiver(mSMSBroadcastReceiver);
    }

    @Override
    public void verifyOTP(SessionResponse response, String otp) {
        // Empty codes and codes shorter than four characters both get the same field error and no
        // request; "12" stops here, "4821" goes on.
        if(otp.isEmpty()){
            if(mView.get() != null)
                mView.get().showFieldError(NorbedorApplication.getContext().getString(R.string.wrong_verification_code));
        }
        else if(otp.length() < 4) {
            if(mView.get() != null)
                mView.get().showFieldError(NorbedorApplication.getContext().getString(R.string.wrong_verification_code));
        }else {
            if(mView.get() != null) {
                mView.get().showLoading();
            }
            // Phone and email codes go to the same session uuid, with steps "phone_verification"
            // or "email_verification".
            if(response.isMobile()){
                PhoneVerificationRequest requestPhone = new PhoneVerificationRequest();
                requestPhone.setPhoneOTP(otp);
                // The phone number for verification is the full number the session was made for,
                // as resending sends it too.
                requestPhone.setPhoneNumber(response.getValue());
                requestPhone.setCurrentStep("phone_verification");
                mRepository.updateSession(response.getUuid(),requestPhone,new DataSource.UpdatingSessionCallback() {
                    @Override
                    public void onFailure(NorbedorError error) {
                        if(mView.get() != null) {
                            mView.get().hideLoading();
                            mView.get().showGeneralError(error.getMessage());
                        }
                    }

                    @Override
                    public void onUpdatedSession(String responseJsonString, int responseCode) {
                        if(mView.get() != null) {
                            mView.get().hideLoading();
                            // With METHOD_TYPE_VERIFY a 200 reaches onVerifyOTP, while a 201 takes
                            // the auth-update and configuration path.
                            handleSuccessResponse(responseJsonString,responseCode,METHOD_TYPE_VERIFY);
                        }
                    }
                });
            }else{
                EmailVerificationRequest requestEmail = new EmailVerificationRequest();
                requestEmail.setPhoneOTP(otp);
                requestEmail.setEmail(response.getHint());
                requestEmail.setCurrentStep("email_verification");
                mRepository.updateSession(response.getUuid(), requestEmail, new DataSource.UpdatingSessionCallback() {
                    @Override
                    public void onFailure(NorbedorError error) {
                        if(mView.get() != null) {
                            mView.get().hideLoading();
                            mView.get().showGeneralError(error.getMessage());
                        }
                    }

                    @Override
                    public void onUpdatedSession(String responseJsonString, int responseCode) {
                        if(mView.get() != null) {
                            mView.get().hideLoading();
                            handleSuccessResponse(responseJsonString,responseCode,METHOD_TYPE_VERIFY);
                        }
                    }
                });
            }
        }
    }
}
