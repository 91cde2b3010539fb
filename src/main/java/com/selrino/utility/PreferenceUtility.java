package com.selrino.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrino.NorbedorApplication;
import com.selrino.data.models.config.AppConfiguration;

import java.util.Locale;

/**
 * Shared-preference access plus the settings read from it: the saved configuration, the language
 * and the server environment (SANDBOX, PRODUCTION or CUSTOM) with the URLs that follow from it.
 * Each environment has one base URL; the old API lives under "api/v1/" and the new one under
 * "api/v2/" of that base.
 */
public class PreferenceUtility {

    private static final String KEY_ENVIRONMENT = "KEY_ENVIRONMENT";
    private static final String KEY_ENVIRONMENT_PREF_NAME = "KEY_ENVIRONMENT_PREF_NAME";
    private static final String KEY_CUSTOM_URL = "KEY_CUSTOM_URL";
    private static final String KEY_CUSTOM_SOCKET_URL = "KEY_CUSTOM_SOCKET_URL";

    private static final String ENVIRONMENT_PRODUCTION = "PRODUCTION";
    private static final String ENVIRONMENT_SANDBOX = "SANDBOX";
    private static final String ENVIRONMENT_CUSTOM = "CUSTOM";

    private static final String PRODUCTION_BASE_URL = "https://api.company.example/";
    private static final String SANDBOX_BASE_URL = "https://sandbox-api.company.example/";
    private static final String PRODUCTION_SOCKET_URL = "wss://api.company.example/cable";
    private static final String SANDBOX_SOCKET_URL = "wss://sandbox-api.company.example/cable";

    private static final String OLD_API_PATH = "api/v1/";
    private static final String NEW_API_PATH = "api/v2/";
    private static final String LANNOTIX_PATH = "payments/lannotix/";
    private static final String OTP_REDIRECTION_PATH = "payments/redirect";

    private static final String PRODUCTION_TAP_AUTH_TOKEN = "TAP_PRODUCTION_AUTH_TOKEN";
    private static final String SANDBOX_TAP_AUTH_TOKEN = "TAP_SANDBOX_AUTH_TOKEN";

    private static SharedPreferences getPreferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void saveStringPreferencesOneValue(Context context, String key, String value, String prefName) {
        getPreferences(context, prefName).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getStringPreference(Context context, String key, String prefName) {
        return getPreferences(context, prefName).getString(key, "");
    }

    public static void saveBooleanPreferences(Context context, String key, boolean value, String prefName) {
        getPreferences(context, prefName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, String prefName) {
        return getPreferences(context, prefName).getBoolean(key, false);
    }

    /**
     * Reads a value stored as Gson JSON; null when nothing is stored.
     */
    public static <T> T getJsonObject(Context context, String key, String prefName, Class<T> type) {
        String json = getStringPreference(context, key, prefName);
        if (TextUtils.isEmpty(json))
            return null;
        return new Gson().fromJson(json, type);
    }

    /**
     * The configuration saved from GET config, or the built-in defaults before the first fetch.
     */
    public static AppConfiguration getAppConfiguration() {
        AppConfiguration configuration = getJsonObject(NorbedorApplication.getInstance(),
                "KEY_CONFIG", "KEY_CONFIG_PREF_NAME", AppConfiguration.class);
        return configuration == null ? new AppConfiguration() : configuration;
    }

    /**
     * The language saved by ActivityUtils.saveSelectedLanguage, else the device language.
     */
    public static String getCurrentLang(Context context) {
        String lang = getStringPreference(context, "KEY_LANG", "KEY_USER_SETTINGS_PREF_NAME");
        return TextUtils.isEmpty(lang) ? Locale.getDefault().getLanguage() : lang;
    }

    public static boolean isLanguageChosen(Context context) {
        return !TextUtils.isEmpty(getStringPreference(context, "KEY_LANG", "KEY_USER_SETTINGS_PREF_NAME"));
    }

    /**
     * The stored environment; PRODUCTION until another one is chosen.
     */
    public static String getEnvironment(Context context) {
        String environment = getStringPreference(context, KEY_ENVIRONMENT, KEY_ENVIRONMENT_PREF_NAME);
        return TextUtils.isEmpty(environment) ? ENVIRONMENT_PRODUCTION : environment;
    }

    public static void setEnvironment(String environment) {
        saveStringPreferencesOneValue(NorbedorApplication.getInstance(), KEY_ENVIRONMENT, environment,
                KEY_ENVIRONMENT_PREF_NAME);
    }

    /**
     * The base URL of the stored environment, ending in "/". For CUSTOM it is the server URL
     * entered in the environment dialog.
     */
    private static String getBaseURL(Context context) {
        switch (getEnvironment(context)) {
            case ENVIRONMENT_CUSTOM:
                return withTrailingSlash(getStringPreference(context, KEY_CUSTOM_URL, KEY_ENVIRONMENT_PREF_NAME));
            case ENVIRONMENT_SANDBOX:
                return SANDBOX_BASE_URL;
            default:
                return PRODUCTION_BASE_URL;
        }
    }

    private static String withTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getNorbedorServerApiURL(Context context) {
        return getBaseURL(context) + OLD_API_PATH;
    }

    public static String getNorbedorNewServerApiURL(Context context) {
        return getBaseURL(context) + NEW_API_PATH;
    }

    public static String getSocketURL(Context context) {
        switch (getEnvironment(context)) {
            case ENVIRONMENT_CUSTOM:
                return getStringPreference(context, KEY_CUSTOM_SOCKET_URL, KEY_ENVIRONMENT_PREF_NAME);
            case ENVIRONMENT_SANDBOX:
                return SANDBOX_SOCKET_URL;
            default:
                return PRODUCTION_SOCKET_URL;
        }
    }

    public static String getLannotixURL(Context context) {
        return getBaseURL(context) + LANNOTIX_PATH;
    }

    /**
     * The URL the card issuer's 3-D Secure page returns to when it is done.
     */
    public static String getOtpRedirectionUrl(Context context) {
        return getBaseURL(context) + OTP_REDIRECTION_PATH;
    }

    public static String getTapAuthToken(Context context) {
        return ENVIRONMENT_PRODUCTION.equals(getEnvironment(context)) ? PRODUCTION_TAP_AUTH_TOKEN : SANDBOX_TAP_AUTH_TOKEN;
    }
}
