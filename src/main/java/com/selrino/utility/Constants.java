/*
 * Shared values: HTTP status codes, extra and preference key names, field names, request codes,
 * step names that drive navigation, and a payment option enum. Several keys hold the same string,
 * and lookups compare strings by value, so such keys read and write the same entry.
 */
package com.selrino.utility;

public class Constants {

    /**
     * Standard HTTP 201 Created, next to 200 OK below, for comparing response codes.
     */
    public static final int HTTP_RESPONSE_CODE_CREATED = 201;

    public static final int HTTP_RESPONSE_CODE_OK = 200;

    public static final int KEY_REQUEST_OTP_SCREEN_CODE = 0x70;

    public static final String KEY_OBJECT_ID = "KEY_OBJECT_ID";

    public static final String CHANNEL_KEY = "room_id";

    public static final String IMAGE_PATH_KEY = "IMAGE_PATH";

    /**
     * REQUEST_TYPE_EMAIL, STEP_NAME_EMAIL and KEY_FIELD_EMAIL all hold "email", so any of them
     * matches wherever the string is compared or used as a key.
     */
    public static final String REQUEST_TYPE_EMAIL = "email";

    public static final String REQUEST_TYPE_SOCIAL = "social";

    public static final String REQUEST_TYPE_MOBILE = "phone_number";

    /**
     * The step names are case labels in NavigationUtil.navigateTo. That needs each one to stay a
     * static final String set from a literal. "email" has no case there, so that step starts no
     * screen.
     */
    public static final String STEP_NAME_EMAIL = "email";

    public static final String STEP_NAME_MOBILE = "phone";

    public static final String STEP_NAME_EMAIL_VERIFICATION = "email_verification";

    public static final String STEP_NAME_MOBILE_VERIFICATION = "phone_verification";

    public static final String STEP_NAME_MAP = "map";

    /**
     * Same values as FIELD_FIRST_NAME and FIELD_LAST_NAME below, so either pair addresses the same
     * key.
     */
    public static final String KEY_FIELD_FIRST_NAME = "first_name";

    public static final String KEY_FIELD_LAST_NAME = "last_name";

    public static final String KEY_ADDRESS = "KEY_ADDRESS";

    public static final String KEY_APP_VERSION = "KEY_USER_TYPE";

    public static final String KEY_APP_VERSION_PREF = "KEY_APP_VERSION_PREF";

    public static final String KEY_LANGUAGE = "language";

    public static final String KEY_FIELD_EMAIL = "email";

    /**
     * Same value as FIELD_MOBILE_NUMBER, so both name one key.
     */
    public static final String KEY_MOBILE_NUMBER = "mobile_number";

    public static final String KEY_ACTION_REQUEST_UPDATE = "KEY_REQUEST_UPDATE";

    public static final String KEY_ACTION_USER_UPDATE = "KEY_USER_UPDATE";

    public static final String KEY_ACTION_NEW_MESSAGE = "KEY_ACTION_NEW_MESSAGE";

    public static final String KEY_CONFIG = "KEY_CONFIG";

    public static final String KEY_LONGITUDE = "Longitude";

    public static final String KEY_LATITUDE = "Latitude";

    public static final String KEY_TAP_ID = "tapId";

    public static final String KEY_RECEIPT_ID = "receiptId";

    public static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";

    public static final String KEY_USER_TOKEN_NEW = "KEY_USER_TOKEN_NEW";

    public static final String KEY_ABLY_TOKEN_NEW = "KEY_ABLY_TOKEN_NEW";

    public static final String KEY_NAVIGATE_TO_HOME = "KEY_NAVIGATE_TO_HOME";

    public static final String KEY_RATE_APP = "KEY_RATE_APP";

    public static final String KEY_GO_TO_HOME="KEY_GO_TO_HOME";

    public static final String KEY_USER_ID = "KEY_USER_ID";

    public static final String KEY_OBJECT = "KEY_OBJECT";

    public static final String KEY_VEHICLE = "KEY_VEHICLE";

    public static final String KEY_FROM_REQUEST_SCREEN = "KEY_FROM_REQUEST_SCREEB";

    public static final String KEY_CURRENT_SCREEN_PREF = "KEY_CURRENT_SCREEN_PREF";

    public static final String KEY_SHOULD_GET_USER_VEHICLES = "KEY_SHOULD_GET_USER_VEHICLES";

    public static final String KEY_DESTINATION_LATLNG = "KEY_DESTINATION_LATLNG";

    public static final String KEY_UNAUTHORIZED_ACCESS = "KEY_UNAUTHORIZED_ACCESS";

    public static final String KEY_FORCE_UPDATE = "KEY_FORCE_UPDATE";

    public static final String KEY_LANG = "KEY_LANG";

    public static final String KEY_MOKAFAA_OTP_RESPONSE = "mokafaa_otp_response";

    public static final String KEY_USER_JSON_PREF = "KEY_USER_JSON_PREF";

    public static final String KEY_REQUEST_JSON_PREF = "KEY_REQUEST_JSON_PREF";

    public static final String KEY_GPS_ACTION_BROADCAST = "disableGPS";

    public static final String KEY_REQUEST_CANCELED = "KEY_REQUEST_CANCELED";

    public static final String KEY_LANNOTIX_PAY = "pay";

    /**
     * LannotixUtility puts this in place of each "~" in the currency returned by the API.
     */
    public static final String KEY_LANNOTIX_CURRENCY = "SAR";

    public static final String KEY_USER_SKIP_ADVANTAGE_SUB_PREF = "KEY_USER_SKIP_ADVANTAGE_SUB_PREF";

    public static final String KEY_USER_SKIP_ADVANTAGE_SUB = "KEY_USER_SKIP_ADVANTAGE_SUB";

    /**
     * 63920 fits in 16 bits, which androidx FragmentActivity requires of request codes.
     */
    public static final int KEY_LANNOTIX_REQUEST_CODE = 63920;

    public static final String KEY_BANK_URL = "KEY_BANK_URL";

    public static final String KEY_TABBY_URL = "KEY_TABBY_URL";

    public static final String FIELD_AGREE_TERMS = "agree_terms";

    public static final String FIELD_AGREE_DATA_CONSENT = "agree_data_consent";

    public static final String FIELD_AMOUNT = "amount";

    public static final String FIELD_OTP = "otp";

    /**
     * Same value as FIELD_CIC_NUMBER.
     */
    public static final String KEY_CIC_NUMBER = "cic_number";

    public static final String FIELD_PROMO_CODE = "promo_code";

    public static final String POPUP_KEY = "popup key";

    public static final String PAYMENT_METHOD_CASH = "cash";

    public static final String PAYMENT_METHOD_ONLINE_PAYMENT = "online_payment";

    public static final String USER = "User";

    public static final String TYPE = "type";

    public static final String PAYLOAD = "payload";

    public static final String PAYMENT_SOFT_DIALOG = "soft";

    public static final String PAYMENT_HARD_DIALOG = "hard";

    public static final String VAT_NUM = "302007035900003";

    // Members

    public static final String ARGUMENT_MEMBERSHIP = "ARGUMENT_MEMBERSHIP";

    public static final String FIELD_CIC_NUMBER = "cic_number";

    public static final String FIELD_FIRST_NAME = "first_name";

    public static final String FIELD_LAST_NAME = "last_name";

    public static final String FIELD_MOBILE_NUMBER = "mobile_number";

    public static final String FIELD_CAR_MAKER = "maker";

    public static final String FIELD_CAR_MODEL = "model";

    public static final String FIELD_CAR_YEAR = "year";

    public static final String FIELD_VIN_NUMBER= "vin";

    public static final String FIELD_CAR_COLOR = "color";

    public static final String FIELD_CITY = "city";

    public static final String FIELD_REGISTRATION_PHOTO = "registration_image";

    public static final String FIELD_PLATE_NUMBER = "plate_number";

    public static final String FIELD_SERIAL_NUMBER = "serial_number";

    public static final String FIELD_PLATE_FIRST_LETTER = "plate_first_letter_id";

    public static final String FIELD_PLATE_SECOND_LETTER = "plate_second_letter_id";

    public static final String FIELD_PLATE_THIRD_LETTER = "plate_third_letter_id";

    public static final String PLATE_CHAR1_LIST = "plate_first_list";

    public static final String PLATE_CHAR2_LIST = "plate_second_list";

    public static final String PLATE_CHAR3_LIST = "plate_third_list";

    /**
     * VIN length bounds, 6 to 17. The code comparing against them decides whether the ends are
     * inclusive.
     */
    public static final int MAX_VIN_LENGTH = 17;

    public static final int MIN_VIN_LENGTH = 6;

    /**
     * Sequence length bounds, 6 to 10, used the same way as the VIN bounds.
     */
    public static final int MIN_SEQUENCE_LENGTH = 6;

    public static final int MAX_SEQUENCE_LENGTH = 10;

    public static final String SEARCH_NORMAL_CITIES = "search_normal_cities";

    /**
     * A code passed to a start-for-result or permission request comes back unchanged in the result
     * callback. A screen can tell its results apart only if the codes it uses differ.
     */
    public static final int REQUEST_CITY_SELECTION = 0x1f1;

    public static final int REGISTRATION_PHOTO_GALLERY_CODE = 0x1e4b;

    public static final int REGISTRATION_PHOTO_CAMERA_CODE = 0x1a2b;

    public static final int CAMERA_REQUEST_PERMISSION_CODE = 0xd1b;

    public static final int GALLERY_REQUEST_PERMISSION_CODE = 0x117d;

    public static final int DRIVING_LICENSE_PHOTO_GALLERY_CODE = 0x47d;

    public static final int DRIVING_LICENSE_PHOTO_CAMERA_CODE = 0xb3f;

    public static final int W3W_DIALOG_HEIGHT = 230;

    public static final int VEHICLE_LIST_DIALOG_HEIGHT = 150;

    public static final int MEMBERSHIP_REQUEST_CODE = 0x4d2;

    public static final int MEMBERSHIP_FORM_UPDATE_REQUEST_CODE = 0x1320;

    public static final int REQUEST_CODE_CALL_PHONE = 0x1e18;

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 0xb;

    public static final int REQUEST_CODE_PUSH_NOTIFICATION = 0x610;

    public static final String CHANNEL_NAME = "NorbedorNotificationsChannel";

    /**
     * SimpleDateFormat-style pattern: 'T' is a literal, SSS is milliseconds, and Z writes the zone
     * as an offset such as +0300, without a colon.
     */
    public static final String DATE_ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public static final String SOCKET_TYPE_TRACKING = "provider_tracking";

    public static final String TIMER_INITIAL_TIME = "00:00";

    /**
     * Boxed Long rather than long, so it is not a compile-time constant and is unboxed wherever a
     * long is expected.
     */
    public static final Long TIMER_TICK = 1000L;

    public static final String TIMER_MAX_TIME = "03:00";

    /**
     * A Boolean object, not a boolean literal, so it is not a compile-time constant and branches
     * that test it remain in compiled code.
     */
    public static final Boolean USE_NEW_APIS = true;

    public static final String ANDROID = "android";

    /**
     * Payment options, each carrying a numeric type code that starts at 1.
     */
    public enum PaymentOptionType {

        TAMARA(1),

        TABBY(2),

        TAP(3);
        /**
         * Returns the code given in the constructor. For example, TAMARA gives 1 while its
         * ordinal() is 0, so use getType wherever the numeric code is needed.
         */
        public int getType() {
            return type;
        }

        private int type;

        PaymentOptionType(int value) {
            this.type = value;
        }
    }


    /**
     * Interface fields are implicitly public static final, so these act as string constants naming
     * how a message is shown.
     */
    public interface ViewType {
        String SNACKBAR = "SNACKBAR";
        String TOAST = "TOAST";
    }

}
