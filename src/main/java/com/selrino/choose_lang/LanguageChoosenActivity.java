/*
 * Shows two language choices. Tapping either one saves its language code through ActivityUtils,
 * finishes the activities in the current task and opens MobileInsertionActivity with ARGUMENT_TYPE
 * set to "phone_number".
 */
package com.selrino.choose_lang;

import android.os.Bundle;
import android.view.View;

import com.selrino.R;
import com.selrino.base.baseactivity.BaseActivity;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.utility.ActivityUtils;

public class LanguageChoosenActivity extends BaseActivity {

    private View mLayArabicLang;
    private View mLayEnglishLang;

    private final String LANG_AR = "ar";
    private final String LANG_EN = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lang);

        init();
    }

    private void init() {
        mLayArabicLang = findViewById(R.id.lay_arabic);
        mLayEnglishLang = findViewById(R.id.lay_english);

        mLayArabicLang.setOnClickListener(v -> {
            ActivityUtils.saveSelectedLanguage(LANG_AR);
            // finishAffinity closes this activity and those below it in the task, so Back from the
            // next screen cannot return here. The new screen is started right after, and the saved
            // language is already stored before it opens.
            finishAffinity();
            goToLoginOrSignupType();
        });

        mLayEnglishLang.setOnClickListener(v -> {
            ActivityUtils.saveSelectedLanguage(LANG_EN);
            finishAffinity();
            goToLoginOrSignupType();
        });


    }

    private void goToLoginOrSignupType() {
        Bundle bundle = new Bundle();
        // The next screen reads this key to decide how the user signs in, here by phone number.
        bundle.putString("ARGUMENT_TYPE", "phone_number");
        ActivityUtils.goToActivity(this, MobileInsertionActivity.class, bundle);

    }
}
