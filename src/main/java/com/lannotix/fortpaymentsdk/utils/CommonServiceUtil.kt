/*
 * Reads the environment extra from an intent, giving an empty string when it is absent.
 */
package com.lannotix.fortpaymentsdk.utils

import android.content.Intent
import com.lannotix.fortpaymentsdk.constants.Constants

object CommonServiceUtil {
    fun getEnvironment(intent: Intent): String =
        intent.getStringExtra(Constants.EXTRAS.ENVIRONMENT) ?: ""
}
