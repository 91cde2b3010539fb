/*
 * Collects a phone number and hands it, with the chosen country, to a presenter that opens or
 * updates a sign-in session, then moves to whatever screen the response's next step names. The
 * selected country sets the hint and maximum length of the number field, and any edit clears the
 * shown error. A tag on the Continue button blocks repeat submissions until a success or error
 * callback clears it. Tapping the toolbar title ten times opens a dialog that switches the server
 * environment through the same presenter.
 */
package com.selrino.login.mobileinsertation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.hbb20.CountryCodePicker;
import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.base.baseactivity.BaseVBActivity;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.usermanagment.SessionResponse;
import com.selrino.data.models.usermanagment.User;
import com.selrino.databinding.ActivityMobileInsertionBinding;
import com.selrino.environment.EnvironmentDialog;
import com.selrino.environment.EnvironmentModel;
import com.selrino.home.sidemenu.terms.AppTermsActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.AdjustUtil;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.NavigationUtil;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import kotlin.Unit;

public class MobileInsertionActivity extends BaseVBActivity<ActivityMobileInsertionBinding> implements View.OnClickListener,
        MobileInsertionContract.View, DialogInterface.OnClickListener {

    /**
     * Calling code whose example number sets the first hint and length limit, before any country
     * is picked.
     */
    private final String SAUDIA_COUNTRY_CODE = "966";
    private AppCompatEditText mEdtMobileNum;
    private AppCompatTextView mTxtTermAConditions;
    private AppCompatButton mBtnContinue;
    private AppCompatTextView mTxtToolbarTitle;

    private MobileInsertionContract.Presenter mPresenter;
    private PhoneNumberUtil phoneNumberUtil;
    private AppCompatTextView mTxtError;
    private CountryCodePicker mCCP;
    private View viewPhoneSeperator;
    /**
     * Session data carried in from the previous screen, or a fresh object; requestSession fills in
     * its step and number before passing it on.
     */
    private SessionResponse mData;
    private LinearLayout mLLContainer;
    /**
     * Toolbar-title taps left before the environment dialog opens; it drops by one per tap and is
     * never reset.
     */
    private int mClicksNumber = 10;

    @Nullable
    @Override
    public ActivityMobileInsertionBinding setUpViews() {
        // Falls back to an empty SessionResponse so requestSession and the presenter can read
        // mData without a null check.
        mData = getIntent().getParcelableExtra("INTENT_DATA");
        if (mData == null) {
            mData = new SessionResponse();
        }
        init();
        return null;
    }

    @NonNull
    @Override
    public ActivityMobileInsertionBinding onBindView() {
        return ActivityMobileInsertionBinding.inflate(getLayoutInflater());
    }

    private void init() {
        phoneNumberUtil = PhoneNumberUtil.createInstance(this);
        mPresenter = new MobileInsertionPresenter(Injection.provideDataRepository());
        mPresenter.onBind(this);
        mEdtMobileNum = findViewById(R.id.edt_mobile_num);
        mCCP=findViewById(R.id.ccp_country_code);
        mTxtTermAConditions = findViewById(R.id.txt_term_a_conditions);
        mBtnContinue = findViewById(R.id.btn_continue);
        mTxtError = findViewById(R.id.txt_error);
        viewPhoneSeperator = findViewById(R.id.view_phone_seperator);
        mLLContainer = findViewById(R.id.ll_container);
        mTxtToolbarTitle = findViewById(R.id.txt_toolbar_title);
        mTxtToolbarTitle.setOnClickListener(this);
        // A null tag means no request is in flight; onClick sets it and the result callbacks clear
        // it.
        mBtnContinue.setTag(null);

        mTxtTermAConditions.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        mLLContainer.setOnClickListener(this);
        addTextWatcher();
        setMobileNumberExample(SAUDIA_COUNTRY_CODE);
        onDoneActionListener();

        if (ActivityUtils.getDefualtLang().equals("ar")) {
            mCCP.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            mCCP.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }

        // Switching country empties the field and recomputes the hint and length limit for the new
        // calling code.
        mCCP.setOnCountryChangeListener(() -> {
            clearNumberField();
        });

        // Puts the "sa" region among the picker's preferred countries.
        mCCP.setCountryPreference("sa");
    }

    private void onDoneActionListener() {
        // Pressing the keyboard's Done key hides the keyboard and submits the number; returning
        // true consumes that action, while any other action is left to default handling. Unlike
        // the Continue button, this path does not set the button tag.
        mEdtMobileNum.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager)
                        view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                requestSession();
                return true;
            }
            return false;
        });
    }

    private void addTextWatcher() {
        mEdtMobileNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides an error left from the last submission.
                resetError();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_continue: {
                // Ignores repeat taps while a request is pending, so a double tap sends one
                // request.
                if (mBtnContinue.getTag() == null) {
                    mBtnContinue.setTag(Boolean.TRUE);
                    requestSession();
                }
                break;
            }
            case R.id.txt_term_a_conditions: {
                goToTermAConditions();
                break;
            }
            case R.id.txt_toolbar_title: {
                changeEnvironmentClicksListener();
                break;
            }

        }
    }

    private void goToTermAConditions() {
        ActivityUtils.goToActivity(this, AppTermsActivity.class, null);
    }

    private void requestSession() {
        if (mData == null) {
            mData = new SessionResponse();
        }
        // Marks the session as a mobile sign-in at the "phone" step with the raw typed digits; the
        // presenter sends that step as the current step.
        mData.setMobile(true);
        mData.setNextStep("phone");
        mData.setValue(mEdtMobileNum.getText().toString());
        // The picker supplies the numeric calling code and the region name code, which the
        // presenter uses to parse and validate the number.
        mPresenter.requestSession(mCCP.getSelectedCountryCode(), mCCP.getSelectedCountryNameCode(), mEdtMobileNum.getText().toString(), mData, this);
    }

    private void resetError() {
        mTxtError.setText("");
        mTxtError.setVisibility(View.INVISIBLE);
        viewPhoneSeperator.setBackgroundColor(getResources().getColor(R.color.color_light_btn_border));
    }

    private void setMobileNumberExample(String countryCode) {
        // Maps the calling code to a region, takes that region's example mobile number and formats
        // it nationally as the hint.
        String isoCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
        Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.getExampleNumberForType(isoCode, PhoneNumberUtil.PhoneNumberType.MOBILE);
        String phoneNumberInThisFormat = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        mEdtMobileNum.setHint(phoneNumberInThisFormat);

        // The limit counts the example's characters with whitespace removed, e.g. a hint of "012
        // 345 6789" caps input at 10 characters.
        phoneNumberInThisFormat = phoneNumberInThisFormat.replaceAll("\\s+", "");
        mEdtMobileNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneNumberInThisFormat.length())});
    }

    private void clearNumberField() {
        mEdtMobileNum.setText("");
        setMobileNumberExample(mCCP.getSelectedCountryCode());
    }

    private void showEnvironmentsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(getString(R.string.environment_message))
                .setPositiveButton(getString(R.string.sandbox), this)
                .setNeutralButton(getString(R.string.production), this)
                .setNegativeButton(getString(R.string.custom), this)
                .setCancelable(false)
                .create();

        alertDialog.show();
    }

    private void changeEnvironmentClicksListener() {
        mClicksNumber = mClicksNumber - 1;
        // From the seventh tap on, a toast counts down: taps seven, eight and nine show 3, 2 and
        // 1.
        if (mClicksNumber <= 3 && mClicksNumber > 0) {
            Toast.makeText(this, mClicksNumber + " " + getString(R.string.times_open_developer_mode), Toast.LENGTH_SHORT).show();

        }
        // The tenth tap disables the title until the presenter answers; once re-enabled, each
        // further tap opens the dialog at once, since the counter stays at or below zero.
        if (mClicksNumber <= 0) {
            mTxtToolbarTitle.setEnabled(false);
            showEnvironmentsDialog();
        }
    }

    @Override
    public void onCreateSessionSuccessed(SessionResponse response) {

        mBtnContinue.setTag(null);

        response.setMobile(true);
        // The value becomes the calling code plus the typed digits with no '+', e.g. 966 and
        // 512345678 give "966512345678".
        response.setValue(mCCP.getSelectedCountryCode() + mEdtMobileNum.getText().toString());
        // This step decides which screen NavigationUtil opens, and the response travels to it
        // under INTENT_DATA.
        response.setNextStep("phone_verification");
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_DATA", response);

        NavigationUtil.navigateTo(this, response.getNextStep(), bundle);
    }

    @Override
    public void showNumberFieldError(String message) {
        // Both error callbacks clear the in-flight guard so Continue works again.
        mBtnContinue.setTag(null);
        mTxtError.setText(message);
        mTxtError.setVisibility(View.VISIBLE);
        viewPhoneSeperator.setBackgroundColor(getResources().getColor(R.color.error_color));
    }

    @Override
    public void showGeneralError(NorbedorError error) {
        mBtnContinue.setTag(null);
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        LogsUtil.notifyBugsnag(error);
    }

    @Override
    public void showChangeEnvironmentError(com.selrino.data.models.error.Error error) {
        // Re-enables the title that the tenth tap disabled, so the dialog can be opened again.
        mTxtToolbarTitle.setEnabled(true);
        Toast.makeText(this, error.getBusinessErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToMap(User user) {
        NavigationUtil.navigateTo(this, user.getNextStep(), null);
    }

    @Override
    public void onChangeEnvironment(String environment) {
        mTxtToolbarTitle.setEnabled(true);
        // AdjustUtil is initialised again after the switch; an environment name outside the three
        // cases gets no toast.
        AdjustUtil.initAdjust(this);
        switch (environment) {
            case "SANDBOX": {
                Toast.makeText(this, R.string.enable_sandbox, Toast.LENGTH_SHORT).show();
                break;
            }
            case "PRODUCTION": {
                Toast.makeText(this, R.string.enable_production, Toast.LENGTH_SHORT).show();
                break;
            }
            case "CUSTOM": {
                Toast.makeText(this, R.string.enable_custom, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            // Neutral button: production
            case -3: {
                // The title stays disabled until the presenter reports success or failure, both of
                // which re-enable it.
                mPresenter.changeEnvironment(new EnvironmentModel("PRODUCTION"));
                break;
            }
            // Negative button: custom environment dialog
            case -2: {
                // The custom choice re-enables the title itself because no presenter call follows
                // here; the typed URLs arrive later through applyEnvironment.
                mTxtToolbarTitle.setEnabled(true);
                dialogInterface.dismiss();
                new EnvironmentDialog.Builder()
                        .withContext(this)
                        .withButtonListener(this::applyEnvironment)
                        .show();
                break;
            }
            // Positive button: sandbox
            case -1: {
                mPresenter.changeEnvironment(new EnvironmentModel("SANDBOX"));
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter's reference to this view, so results arriving later are ignored.
        mPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also closes the activities below this one in the task, so back does not return to an
        // earlier screen.
        finishAffinity();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the keyboard each time the screen becomes visible, so the number can be typed at
        // once.
        ActivityUtils.showKeyBoard(this);
    }

    /**
     * Returns Kotlin's Unit because the dialog's button listener is a Kotlin function; the chosen
     * model takes the same presenter path as the fixed choices.
     */
    private Unit applyEnvironment(EnvironmentModel environmentModel) {
        mPresenter.changeEnvironment(environmentModel);
        return Unit.INSTANCE;
    }
}
