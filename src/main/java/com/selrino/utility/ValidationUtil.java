package com.selrino.utility;

import android.text.TextUtils;
import android.util.Patterns;

import com.selrino.NorbedorApplication;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

/**
 * Null, empty, phone-number and e-mail checks shared by the screens and presenters.
 */
public class ValidationUtil {

    /**
     * The region a phone number is read in when the caller names none.
     */
    private static final String DEFAULT_REGION = "SA";

    /**
     * Returns the reference unchanged, or throws NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null)
            throw new NullPointerException();
        return reference;
    }

    /**
     * True for null, "" and text of spaces only.
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text) || text.toString().trim().isEmpty();
    }

    /**
     * Returns the text, or "" for null, so it can be shown or matched without a null check.
     */
    public static String getString(String text) {
        return text == null ? "" : text;
    }

    /**
     * True when the number is a valid number of the region, e.g. "501234567" in "SA". The region
     * is an ISO code such as "SA"; null reads the number in the default region.
     */
    public static boolean isValidPhone(String number, String regionCode) {
        if (isEmpty(number))
            return false;
        String region = isEmpty(regionCode) ? DEFAULT_REGION : regionCode.toUpperCase();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(NorbedorApplication.getInstance());
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, region);
            return phoneNumberUtil.isValidNumberForRegion(phoneNumber, region);
        } catch (NumberParseException e) {
            return false;
        }
    }

    public static boolean isValidEmail(String email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
