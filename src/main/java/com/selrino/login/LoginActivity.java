/*
 * Shows the sign-in options screen and sends the user down the flow for the option tapped.
 * onCreate inflates the layout before init, since init looks up the phone button and the email and
 * social texts and registers the activity as their shared click listener. onClick maps the tapped
 * view id to a type string. goToLogin stores that string in a Bundle under ARGUMENT_TYPE, and only
 * the phone type starts MobileInsertionActivity with it.
 */
package com.selrino.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.BundleKt;

import com.selrino.R;
import com.selrino.base.baseactivity.BaseActivity;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.utility.ActivityUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key under which goToLogin stores the chosen sign-in type.
     */
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    public static final String ARGUMENT_UUID = "ARGUMENT_UUID";
    public static final String INTENT_DATA="INTENT_DATA";
    private AppCompatTextView mTxtWithEmail;
    private AppCompatTextView mTxtWithSocial;
    private AppCompatButton mBtnWithPhone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }


    @Override
    public void onClick(View view) {
        // Each case passes a fixed type string; a click from any other view is ignored.
        switch (view.getId()) {
            case R.id.btn_with_phone: {
                goToLogin("phone_number");
                break;
            }
            case R.id.txt_with_email: {
                goToLogin("email");
                break;
            }
            case R.id.txt_with_social: {
                goToLogin("social");
                break;
            }

        }

    }

    private void goToLogin(String type) {
        // Wraps the type in a one-entry Bundle, e.g. tapping the phone button gives ARGUMENT_TYPE
        // mapped to "phone_number".
        Bundle bundle = BundleKt.bundleOf(new kotlin.Pair<>(ARGUMENT_TYPE, type));
        if (type.equals("phone_number")) {
            ActivityUtils.goToActivity(this, MobileInsertionActivity.class, bundle);
        } else if (type.equals("email")) {
        }
    }

    private void init() {
        mBtnWithPhone = findViewById(R.id.btn_with_phone);
        mTxtWithEmail = findViewById(R.id.txt_with_email);
        mTxtWithSocial = findViewById(R.id.txt_with_social);
        mBtnWithPhone.setOnClickListener(this);
        mTxtWithEmail.setOnClickListener(this);
        mTxtWithSocial.setOnClickListener(this);
    }

    private void setUpToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_blue_24dp);
        myToolbar.setBackgroundColor(Color.TRANSPARENT);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_blue_24dp);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow as a back press before returning the parent's result.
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
}
