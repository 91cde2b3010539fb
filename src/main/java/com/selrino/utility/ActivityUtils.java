/*
 * Collects stateless static helpers shared across screens. They cover starting activities with
 * different back-stack effects, fragment transactions, soft keyboard control, dialing behind a
 * runtime permission, language and current-screen values kept through PreferenceUtility, a
 * locale-bound context, date reformatting, and CustomDialog prompts for payments, extra distance
 * and forced updates. Nothing is held between calls, and persisted values go through
 * PreferenceUtility with the application instance, so those helpers need no activity. Dialog
 * buttons take Kotlin functions returning Unit, which is why the private helpers return
 * Unit.INSTANCE. goToWithFinishAffinity and terminateApp end the current screen or the process.
 */
package com.selrino.utility;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.data.models.membership.TextValueResponse;
import com.selrino.data.models.request.CreateRequest;
import com.selrino.home.sidemenu.wallet.balance.WalletActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class ActivityUtils {

    /**
     * Returned unshown and not cancelable by back or an outside touch; the caller shows and
     * dismisses it.
     */
    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);
        return mProgressDialog;
    }

    /**
     * Needs the view that holds focus, since its window token selects the keyboard. A null
     * activity or view does nothing, and focus is cleared before hiding.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (view != null) {
            view.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the window's soft-input mode instead of calling InputMethodManager, so the keyboard
     * stays requested for this window until the mode is changed.
     */
    public static void showKeyBoard(Activity activity) {
        if (activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        // With no focused view there is no window token, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment,
                                             int frameId, boolean addToBackStack) {
        ValidationUtil.checkNotNull(fragmentManager);
        ValidationUtil.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever the container holds. The tag is the class's simple name, so a
        // later lookup by tag finds the latest fragment of that class. commitAllowingStateLoss
        // lets this run after state is saved, but the change can be lost if the activity is
        // restored.
        transaction.replace(frameId, fragment, fragment.getClass().getSimpleName());

        if (addToBackStack)
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    public static void addFragmentToActivityWithoutReplace(@NonNull FragmentManager fragmentManager,
                                                           @NonNull Fragment fragment,
                                                           int frameId, boolean addToBackStack) {
        ValidationUtil.checkNotNull(fragmentManager);
        ValidationUtil.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add keeps existing fragments under the new one. A plain commit throws
        // IllegalStateException if called after the activity has saved its state.
        transaction.add(frameId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack)
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * This method is used to go to the required activity according to provided class name.
     */
    public static void goToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException.
     */
    public static void goToActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goToActivityForResult(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void goToDialer(Activity activity, String phoneNumber) {
        // Dialing takes two passes. Without phone permission this only asks for it with code 7704
        // and returns, and the caller's onRequestPermissionsResult must call back in, as
        // SplashActivity does. Example: number "123" becomes the URI tel:123.
        if (!PermissionUtility.isPhonePermissionGranted(activity)) {
            PermissionUtility.requestPhonePermission(activity, 7704);
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            // ACTION_CALL itself needs CALL_PHONE; if that is still missing, the call is skipped
            // without any message.
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            activity.startActivity(callIntent);
        }
    }

    /**
     * This is used to go to another activity and clear all activities in stack
     */
    public static void goToWithClearStack(Class<?> cls, Bundle bundle) {

        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK
        // then removes every activity already in that task.
        Intent intent = new Intent(NorbedorApplication.getInstance(), cls);
        if (bundle != null)
            intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NorbedorApplication.getInstance().startActivity(intent);
    }

    public static ArrayList<String> getArrayString(List<TextValueResponse> list) {
        ArrayList<String> arrayList = new ArrayList<>();

        // Keeps the list order and takes only each item's text.
        for (TextValueResponse textValueResponse : list) {
            arrayList.add(textValueResponse.getText());
        }

        return arrayList;
    }

    /**
     * This is used to go to another activity and finish all activities of the current task
     */
    public static void goToWithFinishAffinity(Activity context, Class<?> cls, Bundle bundle) {
        // Started before finishing so the launch comes from a live activity; finishAffinity then
        // closes this activity and those below it with the same affinity.
        goToActivity(context, cls, bundle);
        context.finishAffinity();
    }

    public static int convertToPx(Resources resources, int dp) {
        // The int cast truncates. For example, 16 dp at density 2.0 gives 32 px, while 15 dp at
        // density 1.5 gives 22.5, returned as 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, resources.getDisplayMetrics());
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(url)));
    }

    /**
     * Same flags as goToWithClearStack, but started from the caller's context.
     */
    public static void goToWithNewTask(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns whether an active network connection is available.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    public static String getSavedLanguage() {
        // Returns what saveSelectedLanguage last stored, whereas getDefualtLang gives the device
        // language.
        return PreferenceUtility.getStringPreference(NorbedorApplication.getInstance(), "KEY_LANG", "KEY_USER_SETTINGS_PREF_NAME");
    }

    public static String getDefualtLang() {
        // Language code of the JVM default locale, for example "en"; getAppContext replaces that
        // default.
        return Locale.getDefault().getLanguage();
    }

    public static void saveSelectedLanguage(String lang) {
        HashMap<String, String> params = new HashMap<>();
        params.put("language", lang);
        // The selection is logged as an event with a language parameter before it is stored.
        LogsUtil.logEvent(AdjustEventType.SELECT_LANGUAGE, params);
        PreferenceUtility.saveStringPreferencesOneValue(NorbedorApplication.getInstance(), "KEY_LANG", lang, "KEY_USER_SETTINGS_PREF_NAME");
    }

    public static String getCurrentScreen() {
        return PreferenceUtility.getStringPreference(NorbedorApplication.getInstance(), "KEY_CURRENT_SCREEN_PREF", "KEY_CURRENT_SCREEN_PREF_NAME");
    }

    public static void saveCurrentScreen(String screen) {
        PreferenceUtility.saveStringPreferencesOneValue(NorbedorApplication.getInstance(), "KEY_CURRENT_SCREEN_PREF", screen, "KEY_CURRENT_SCREEN_PREF_NAME");
    }

    public static Context getAppContext(Context context) {
        Context newContext = null;
        // Side effect: the process-wide default locale is replaced, which affects later
        // Locale.getDefault calls and the date formats below.
        Locale locale = new Locale(PreferenceUtility.getCurrentLang(context));
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(locale);
        // The passed context is unchanged; only the returned context resolves resources in the
        // saved language.
        newContext = context.createConfigurationContext(configuration);
        return newContext;
    }

    public static void showEnvironmentToastMsg(Context context) {
        // Nothing is shown when no environment is stored. Only CUSTOM and SANDBOX get a toast, and
        // any other value returns silently.
        if (TextUtils.isEmpty(PreferenceUtility.getEnvironment(context)))
            return;
        switch (PreferenceUtility.getEnvironment(context)) {
            case "CUSTOM":
                Toast.makeText(context, R.string.custom_environment_msg, Toast.LENGTH_SHORT).show();
                break;
            case "SANDBOX":
                Toast.makeText(context, R.string.sandbox_environment_msg, Toast.LENGTH_SHORT).show();
                break;
            default:
                return;
        }
    }

    public static void shareIntent(Context context, String shareBody) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // The text is sent through a chooser, so the user picks the target app each time.
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "مشاركه"));
    }

    public static String getCustomDateFormat(String date, String format) {
        Date date1 = null;
        // The input must match this pattern, with milliseconds and a numeric zone offset such as
        // +0000. On a parse failure the trace is printed and the method returns null. Output uses
        // the default locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat dateFormat2 = new SimpleDateFormat(format);
        if (date1 == null) {
            return null;
        }
        String final_date = dateFormat2.format(date1);

        return final_date;
    }

    /**
     * Offers a single OK button that opens the wallet, with no skip option as in the soft dialog.
     */
    public static void showHardPaymentDialog(final AppCompatActivity activity, String amount) {

        // Keeps only digits and dots, so "Total 1,200.50" becomes "1200.50" before it is placed in
        // the message.
        amount = amount.replaceAll("[^\\d.]", "");
        new CustomDialog.Builder()
                .withContext(activity)
                .withFirstText(activity.getString(R.string.hard_payment_message))
                .withFirstTextBold(true)
                .withSecondText(activity.getString(R.string.hard_payment_amount_title, amount))
                .withButtonText(activity.getString(R.string.ok))
                .withButtonListener(() -> goToWalletFromHardPayment(activity))
                .build();
    }

    /**
     * Same heading as the hard dialog, but with a skip button that runs onMissedSoftPayment, so
     * the caller can continue without opening the wallet.
     */
    public static void showSoftPaymentDialog(
            final AppCompatActivity activity,
            String paymentAmount,
            @NotNull Function1<Unit, Unit> onMissedSoftPayment) {
        paymentAmount = paymentAmount.replaceAll("[^\\d.]", "");
        new CustomDialog.Builder()
                .withContext(activity)
                .withFirstText(activity.getString(R.string.hard_payment_message))
                .withFirstTextBold(true)
                .withSecondText(activity.getString(R.string.low_balance_message, paymentAmount))
                .withButtonText(activity.getString(R.string.ok))
                .withSkipBtnText(activity.getString(R.string.skip))
                .withButtonListener(() -> goToWalletFromSoftPayment(activity))
                .withSkipBtnListener(() -> {
                    onMissedSoftPayment.invoke(Unit.INSTANCE);
                    return Unit.INSTANCE;
                })
                .build();
    }

    /**
     * The dialog listeners are Kotlin functions returning Unit, hence the Unit.INSTANCE result.
     */
    private static Unit goToWalletFromSoftPayment(final AppCompatActivity activity) {
        ActivityUtils.goToActivity(activity, WalletActivity.class, null);

        return Unit.INSTANCE;
    }

    /**
     * The button hands createRequest to isForce. The distance is appended to the title after a
     * space, and the second text is left empty.
     */
    public static void showInsuranceDistancePaymentDialog(
            final AppCompatActivity activity,
            CreateRequest createRequest,
            String distance,
            @NotNull Function1<CreateRequest, Void> isForce) {
        new CustomDialog.Builder()
                .withContext(activity)
                .withFirstText(activity.getString(R.string.additional_cost_additional_distance_title) + " " + distance)
                .withFirstTextBold(true)
                .withSecondText("")
                .withButtonText(activity.getString(R.string.additional_cost_additional_distance))
                .withButtonListener(() -> {
                    isForce.invoke(createRequest);
                    return Unit.INSTANCE;
                }).build();
    }

    private static Unit goToWalletFromHardPayment(final AppCompatActivity activity) {
        ActivityUtils.goToActivity(activity, WalletActivity.class, null);

        return Unit.INSTANCE;
    }

    public static void showForceUpdatePopUpMessage(AppCompatActivity activity) {
        // Both paths end the app: the button opens the store URL from the saved configuration
        // first, and dismissing exits directly.
        new CustomDialog.Builder()
                .withContext(activity)
                .withFirstText(activity.getString(R.string.force_update_message))
                .withFirstTextBold(true)
                .withButtonText(activity.getString(R.string.go_to_app_store))
                .withButtonListener(() -> openStoreAndTerminateApp(activity))
                .withDismissListener(() -> terminateAppOnDismiss(activity))
                .build();
    }

    private static Unit openStoreAndTerminateApp(AppCompatActivity activity) {
        openAppOnStore(activity, PreferenceUtility.getAppConfiguration().getNorbedorUserAppUrl());
        terminateApp(activity);

        return Unit.INSTANCE;
    }

    public static void openAppOnStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Unit terminateAppOnDismiss(AppCompatActivity activity) {
        terminateApp(activity);

        return Unit.INSTANCE;
    }

    public static void terminateApp(AppCompatActivity activity) {
        // finishAffinity closes the task's activities, then System.exit(0) ends the whole process,
        // so nothing after this call runs.
        activity.finishAffinity();
        System.exit(0);
    }

    public static void setUpToolbar(AppCompatActivity activity, int id, String title){
        // The layout must contain a Toolbar with the given id and a TextView with id
        // toolbar_title. The built-in title is hidden so that TextView shows the title, and
        // ic_back serves as the up arrow.
        Toolbar toolbar = activity.findViewById(id);
        activity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = activity.getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        TextView tvRegister = activity.findViewById(R.id.toolbar_title);
        tvRegister.setText(title);
    }

    public static ArrayAdapter<TextValueResponse> getTextValueAdapter(Context context, List<TextValueResponse> list) {
        // ArrayAdapter writes each item's toString() into the textView2 view of dropdown_item.
        ArrayAdapter<TextValueResponse> arrayAdapter = new ArrayAdapter<>(context, R.layout.dropdown_item, R.id.textView2, list);

        return arrayAdapter;
    }
}
