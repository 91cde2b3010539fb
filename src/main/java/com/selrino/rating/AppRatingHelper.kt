/*
 * Reads a boolean preference to decide whether the rate-the-app dialog is wanted, and builds that
 * dialog with a thanks icon, text and a Rate button. showRatingNextTime writes the same flag that
 * isAppRatingNeeded reads, so callers use it to turn the prompt on or off. Tapping Rate opens the
 * store listing and clears the flag, and dismissing the dialog also clears it.
 */
package com.selrino.rating

import androidx.appcompat.app.AppCompatActivity
import com.selrino.R
import com.selrino.utility.ActivityUtils
import com.selrino.utility.CustomDialog
import com.selrino.utility.PreferenceUtility

object AppRatingHelper {
    private fun isAppRatingNeeded(context: AppCompatActivity): Boolean =
        PreferenceUtility.getBooleanPreference(context, "KEY_RATE_APP", "KEY_RATING_PREF_NAME")

    private fun showDialog(context: AppCompatActivity): CustomDialog {
        return CustomDialog.Builder()
            .withContext(context)
            .withIconResId(R.drawable.bg_thanks)
            .withFirstText(context.getString(R.string.rate_app_description))
            .withFirstTextBold(true)
            .withSecondText(context.getString(R.string.rate_app_title))
            .withButtonText(context.getString(R.string.Rate))
            .withButtonListener {
                openAppOnStore(context)
                // Clearing the flag after opening the store means later showRatingIfNeeded calls
                // skip the dialog until something passes true again.
                showRatingNextTime(context, false)
            }.withDismissListener { showRatingNextTime(context, false) }.build()
    }

    private fun openAppOnStore(context: AppCompatActivity) {
        ActivityUtils.openAppOnStore(context, PreferenceUtility.getAppConfiguration().norbedorUserAppUrl)
    }

    @JvmStatic
    fun showRatingIfNeeded(context: AppCompatActivity) {
        if (isAppRatingNeeded(context)) {
            showDialog(context)
        }
    }

    @JvmStatic
    fun showRatingNextTime(context: AppCompatActivity, shouldShowRating: Boolean) {
        // The key and the preference file name must match the ones in isAppRatingNeeded, or the
        // flag written here would never be read back.
        PreferenceUtility.saveBooleanPreferences(context, "KEY_RATE_APP", shouldShowRating, "KEY_RATING_PREF_NAME")
    }
}
