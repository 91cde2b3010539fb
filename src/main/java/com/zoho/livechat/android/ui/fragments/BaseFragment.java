/*
 * Base for the library's fragments: it applies the configured chat language to the fragment's
 * resources on creation and whenever its hidden state changes. On each resume it posts a
 * FragmentDispatchRunnable to the application manager's handler after one second. Subclasses must
 * handle back presses and network changes, and the other host hooks default to doing nothing or
 * returning false.
 */
package com.zoho.livechat.android.ui.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Locale;

public abstract class BaseFragment extends Fragment {

    public abstract boolean onBackPressed();
    public abstract void onNetworkChange(boolean isNetworkConnected);

    public boolean onMenuItemActionExpand(MenuItem item) {
        return false;
    }

    public boolean onMenuItemActionCollapse(@Nullable MenuItem item) {
        return false;
    }
    public void onWindowInsetsApplied(@NonNull WindowInsetsCompat windowInsets) {
        // do nothing
    }

    public void onBroadcastMessageReceived(@NonNull Bundle bundle) {
        // do nothing
    }

    public void onQueryTextChange(String text) {
        // do nothing
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the resources already carry the chosen locale during the
        // rest of creation.
        applyLocale();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        applyLocale();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting is skipped when the application manager or its handler is null; the runnable
        // gets this fragment and mode 0.
        if(ZohoLiveChat.getApplicationManager() != null && ZohoLiveChat.getApplicationManager().getHandler() != null) ZohoLiveChat.getApplicationManager().getHandler().postDelayed(new FragmentDispatchRunnable(this,0), 1000L);
    }

    public void applyLocale(){
        try {
            String preferredLocale = LiveChatUtil.getLanguageOrNull();
            Configuration configuration = new Configuration();

            Locale locale;
            // A null, empty or blank setting falls through to the system locale branches.
            if(preferredLocale != null && !preferredLocale.trim().isEmpty()){
                // zh_TW becomes language zh with country TW; the one-argument constructor would
                // treat the whole string as a language code.
                if(preferredLocale.equalsIgnoreCase("zh_TW") || preferredLocale.equalsIgnoreCase("zh_tw")){
                    locale = new Locale("zh", "TW");
                }else if(preferredLocale.equalsIgnoreCase("id")){
                    // Indonesian is given by its older code in.
                    locale = new Locale("in");
                }else{
                    // Any other value is a language only, so "fr" gives French with no country.
                    locale = new Locale(preferredLocale);
                }

                // Only an explicit preference changes the process-wide default locale; the system
                // fallback leaves it as it was.
                Locale.setDefault(locale);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // No preferred language: fall back to the system locale
                LocaleList systemLocales = Resources.getSystem().getConfiguration().getLocales();
                // An empty system list falls back to the single legacy locale field.
                if (systemLocales.isEmpty()) {
                    locale = Resources.getSystem().getConfiguration().locale;
                }else{
                    locale = systemLocales.get(0);
                }
            } else {
                //noinspection deprecation
                locale = Resources.getSystem().getConfiguration().locale;
            }

            configuration.locale = locale;
            configuration.setLocale(locale);
            // Layout direction follows the locale, so a right-to-left language such as ar flips
            // the layout.
            configuration.setLayoutDirection(locale);
            // The fresh Configuration holds default values apart from the locale fields set above,
            // and it is applied whole to this fragment's resources.
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        } catch (Exception e) {
            // Any Exception is logged and not rethrown, so a bad language value does not break
            // onCreate or onHiddenChanged.
            LiveChatUtil.log(e);
        }
    }
}
