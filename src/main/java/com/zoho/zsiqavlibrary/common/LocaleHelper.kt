/*
 * Saves a chosen language code in the SharedPreferences that Koin provides and applies it to the
 * default Locale and to a context's resources. getLanguage reads the saved code back and falls
 * back to the current default locale's language.
 */
package com.zoho.zsiqavlibrary.common

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import java.util.Locale
import org.koin.java.KoinJavaComponent

object LocaleHelper {
    private const val SELECTED_LANGUAGE = "av.library.language"
    /**
     * Looked up from Koin on first use, so the library's modules must be loaded before any method
     * here runs.
     */
    private val sharedPreferences : SharedPreferences by KoinJavaComponent.inject( SharedPreferences::class.java)

    private fun saveLanguagePreference(language: String) {
        val editor = sharedPreferences.edit()
        editor.putString(SELECTED_LANGUAGE, language)
        editor.apply()
    }

    /**
     * Changes the given context's own resources configuration in place, so resources loaded from
     * it afterwards use the new locale.
     */
    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val config = context.resources.configuration

        config.setLocale(locale)

        context.resources.updateConfiguration(
            config,
            context.resources.displayMetrics,
        )
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    fun getLanguage(): String {
        return sharedPreferences.getString(SELECTED_LANGUAGE, Locale.getDefault().language) ?: "en"
    }

    fun setLocale(context: Context, language: String) {
        saveLanguagePreference(language)
        updateResourcesLocale(context, Locale(language))
        updateResources(context, language)
    }
}
