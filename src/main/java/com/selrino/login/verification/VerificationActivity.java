/*
 * Runs the code-entry screen for a session passed in the intent, sending codes to a presenter that
 * answers through the view callbacks. onCreate reads the session, then init binds the presenter,
 * wires the views and starts a 60-second countdown that locks back navigation and resend until it
 * ends. A four-character pin, typed or filled from an SMS, is submitted at once. View tags act as
 * flags: a non-null verify-button tag marks a request in flight, and a non-null resend tag allows
 * resend.
 */
package com.selrino.login.verification;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.chaos.view.PinView;
import com.google.android.material.snackbar.Snackbar;
import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.base.baseactivity.BaseActivity;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.usermanagment.SessionResponse;
import com.selrino.data.models.usermanagment.User;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.NavigationUtil;

public class VerificationActivity extends BaseActivity implements View.OnClickListener, VerificationContract.View {

    private PinView mPinEdtTxt;
    private AppCompatButton mBtnVerifyOTP;
    private AppCompatTextView mTxtMobileNum, mTxtTimer, mTxtResendOTP, mTxtCallMe, mTxtOTPErrorField;
    private LinearLayout mLLResendOTPContainer;
    private AppCompatImageView mImgEdtMobileNum;
    private final int TIMER_TICK = 1000;
    private final int TIMER_TIME = 60000;
    private final String TIMER_INITIAL_TIME = "00:00";
    private final String TIMER_MAX_TIME = "00:60";
    /**
     * False while the countdown runs; onFinish sets it through enableBackPressed, and
     * resetTimerDown clears it again on resend.
     */
    private boolean mIsBackPressedEnabled;
    /**
     * Session passed as the "INTENT_DATA" extra; it stays null when the intent has no extras, and
     * init then leaves the labels unset.
     */
    private SessionResponse mData;
    private AppCompatTextView mTxtVerificationDesc;
    /**
     * Set only for mobile sessions; onStart and onStop use it to decide whether to register the
     * SMS receiver.
     */
    private String mPhoneNumber = null;
    private VerificationContract.Presenter mPresenter;
    /**
     * Replaced by each setCounterDown call and cancelled in onDestroy. Resend is gated on the tag
     * that onFinish sets, so the timer being replaced has normally already finished.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Runs once from onCreate after mData is read: binds the presenter, looks up views, resets
     * both tag flags, attaches listeners and starts the first countdown, then fills the number and
     * description from the session.
     */
    private void init() {
        mPresenter = new VerificationPresenter(Injection.provideDataRepository());
        mPresenter.onBind(this);
        mTxtMobileNum = findViewById(R.id.txtMobileNum);
        mImgEdtMobileNum = findViewById(R.id.imgEdtMobileNum);
        mPinEdtTxt = findViewById(R.id.pinEdtTxt);
        mTxtTimer = findViewById(R.id.txtTimer);
        mTxtResendOTP = findViewById(R.id.txtResendOTP);
        mTxtCallMe = findViewById(R.id.txtCallMe);
        mBtnVerifyOTP = findViewById(R.id.btnVerifyOTP);
        mLLResendOTPContainer = findViewById(R.id.llResendOTPContainer);
        mTxtOTPErrorField = findViewById(R.id.txtOTPErrorField);
        mTxtVerificationDesc = findViewById(R.id.txtVerificationDesc);
        mBtnVerifyOTP.setTag(null);
        mImgEdtMobileNum.setOnClickListener(this);
        mTxtResendOTP.setOnClickListener(this);
        // Resend stays disabled until the countdown's onFinish sets this tag.
        mTxtResendOTP.setTag(null);
        mTxtCallMe.setOnClickListener(this);
        mBtnVerifyOTP.setOnClickListener(this);
        mIsBackPressedEnabled = false;
        setPinTextChangeWatcher();
        mTxtTimer.setText(TIMER_MAX_TIME);
        setCounterDown();

        if (mData != null) {
            mTxtMobileNum.setText((mData.getHint() == null) ? "" : mData.getHint());
            String text = getString(R.string.send_verification_message_using);
            if (mData.isMobile()) {
                mPhoneNumber = mData.getHint();
                // The "$?" token in the resource string is replaced by the localized word for
                // mobile or email, padded with a space on each side.
                text = text.replace("$?", " " + getString(R.string.mobile) + " ");
            } else
                text = text.replace("$?", " " + getString(R.string.email) + " ");

            mTxtVerificationDesc.setText(text);

        }
    }

    /**
     * These static accessors let the anonymous timer and text-watcher classes reach the activity's
     * private state through an explicit instance.
     */
    public static SessionResponse getSessionData(VerificationActivity activity) {
        return activity.mData;
    }

    public static VerificationContract.Presenter getPresenter(VerificationActivity activity) {
        return activity.mPresenter;
    }

    public static AppCompatTextView getTimerText(VerificationActivity activity) {
        return activity.mTxtTimer;
    }

    public static void enableBackPressed(VerificationActivity activity) {
        activity.mIsBackPressedEnabled = true;
    }

    public static AppCompatTextView getResendOtpText(VerificationActivity activity) {
        return activity.mTxtResendOTP;
    }

    /**
     * The "phone" or "email" value becomes the request's current step in the presenter; mData must
     * be non-null here.
     */
    private void resendOTP() {
        String type = (mData.isMobile()) ? "phone" : "email";
        mPresenter.resendOTP(mData,type);
    }

    /**
     * Prepares a fresh countdown after a resend. Clearing the pin leaves it under four
     * characters, so nothing is auto-submitted.
     */
    private void resetTimerDown() {
        mIsBackPressedEnabled = false;
        mPinEdtTxt.setText("");
        mTxtTimer.setText(TIMER_MAX_TIME);
        mTxtResendOTP.setTag(null);
        mTxtResendOTP.setTextColor(getResources().getColor(R.color.mornBlue));
    }

    private void setCounterDown() {
        // onTick prints whole seconds left, zero-padded below 10: 42000 ms gives "00:42", and 8500
        // ms gives 8 and so "00:08". onFinish unlocks back, shows "00:00", sets the resend tag and
        // turns the resend label gray; resetTimerDown sets it back to blue.
        mCountDownTimer = new CountDownTimer(TIMER_TIME, TIMER_TICK) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTxtTimer.setText("00:" +
                        ((millisUntilFinished / 1000) > 9 ? String.valueOf(millisUntilFinished / 1000)
                                : "0" + String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                enableBackPressed(VerificationActivity.this);
                getTimerText(VerificationActivity.this).setText(TIMER_INITIAL_TIME);
                getResendOtpText(VerificationActivity.this).setTag(true);
                getResendOtpText(VerificationActivity.this).setTextColor(getResources().getColor(R.color.mornGray));
            }
        }.start();
    }

    private void setPinTextChangeWatcher() {
        mPinEdtTxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The fourth character submits at once; setting the button tag before the call
                // stops a tap on the verify button from sending a second request.
                if(s.length() == 4) {
                    VerificationContract.Presenter presenter = getPresenter(VerificationActivity.this);
                    SessionResponse session = getSessionData(VerificationActivity.this);
                    mBtnVerifyOTP.setTag(true);
                    presenter.verifyOTP(session,s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetFieldError();
            }

        });
    }

    private void setUpToolbar() {
        Toolbar mToolbar = findViewById(R.id.collapsingToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setBackgroundColor(0x00000000);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Back is refused with a toast while the countdown runs.
        if (mIsBackPressedEnabled)
            super.onBackPressed();
        else
            Toast.makeText(this, R.string.back_timer_warning, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgEdtMobileNum:
                onBackPressed();
                break;
            case R.id.txtResendOTP:
                if (mTxtResendOTP.getTag() != null) {
                    resendOTP();
                }
                break;
            case R.id.txtCallMe:
                break;
            case R.id.btnVerifyOTP:
                // Skipped while a request is outstanding; onVerifyOTP, showFieldError and
                // showGeneralError clear the tag again.
                if (mBtnVerifyOTP.getTag() == null) {
                    mBtnVerifyOTP.setTag(true);
                    mPresenter.verifyOTP(mData,mPinEdtTxt.getText().toString());
                }
                break;
            default:
                mBtnVerifyOTP.setTag(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        if (getIntent().getExtras() != null)
            mData = getIntent().getParcelableExtra("INTENT_DATA");

        init();
        setUpToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from touching views after destruction, and the presenter then
        // drops its view reference.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        mPresenter.onDestroy();
    }

    @Override
    public void onGetAppConfiguration(AppConfiguration appConfig, User data) {
        // The next step is overwritten with "map", so navigation ignores whatever step the user
        // data carried; no extras are passed.
        data.setNextStep("map");
        NavigationUtil.navigateTo(this,data.getNextStep(),null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so the countdown lock applies; every
        // item is reported as handled.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    public void onReceiveSmsBroadcastData(String message) {
        // A four-digit code from the SMS fills the pin and the watcher submits it; an empty string
        // from a message without four digits only clears the error.
        mPinEdtTxt.setText(message);
    }

    @Override
    public void onResendOTP(SessionResponse session) {
        // Resetting first clears the pin, time label and resend tag; the new timer then runs a
        // full 60 seconds.
        resetTimerDown();
        setCounterDown();
        Snackbar.make(mBtnVerifyOTP, getString(R.string.resend_verification_code_success_message), Snackbar.LENGTH_LONG).show();
        // A null session leaves mData's next step unchanged. A resend may open a new session, so
        // its id is kept for the next verification.
        if (session != null) {
            mData.setNextStep(session.getNextStep());
            if (session.getUuid() != null)
                mData.setUuid(session.getUuid());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mPhoneNumber != null)
            mPresenter.registerSmsBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mPhoneNumber != null)
            mPresenter.unregisterSmsBroadcastReceiver();
    }

    @Override
    public void onVerifyOTP(SessionResponse response) {
        mBtnVerifyOTP.setTag(null);
        Bundle data = new Bundle();
        // The server's next step is copied into mData and handed on as the extra, while navigation
        // itself goes to "map".
        mData.setNextStep(response.getNextStep());
        data.putParcelable("INTENT_DATA", mData);
        response.setNextStep("map");
        NavigationUtil.navigateTo(this,response.getNextStep(),data);
        // Finishing the whole task stack means back from the next screen will not return to this
        // screen or those below it.
        finishAffinity();
    }

    public void resetFieldError() {
        mTxtOTPErrorField.setText("");
        mTxtOTPErrorField.setVisibility(View.INVISIBLE);
        mPinEdtTxt.setTextColor(getResources().getColor(R.color.mornGray));
    }

    @Override
    public void showFieldError(String error) {
        mBtnVerifyOTP.setTag(null);
        mTxtOTPErrorField.setText(error);
        mTxtOTPErrorField.setVisibility(View.VISIBLE);
        mPinEdtTxt.setTextColor(getResources().getColor(R.color.warm_red));
    }

    @Override
    public void showGeneralError(String message) {
        mBtnVerifyOTP.setTag(null);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGetAppConfigurationError(NorbedorError error,User data) {
        // The failure is reported, then the screen navigates to "map" just as on success, so a
        // configuration error does not stop navigation.
        LogsUtil.notifyBugsnag(error);
        data.setNextStep("map");
        NavigationUtil.navigateTo(this,data.getNextStep(),null);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
