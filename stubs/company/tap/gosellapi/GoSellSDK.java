package company.tap.gosellapi;

import android.content.Context;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * It keeps the settings the app gives it; no payment ever reaches a gateway.
 */
public class GoSellSDK {

    private static String sAuthToken;
    private static String sPackageName;
    private static String sLocale;

    public static void init(Context context, String authToken, String packageName) {
        sAuthToken = authToken;
        sPackageName = packageName;
    }

    public static void setLocale(String locale) {
        sLocale = locale;
    }
}
