/*
 * Keeps the access token and language in a private preferences file, shared through one instance
 * per process; DefaultAuthInterceptor reads both on every request.
 */
package com.norbedor.mornimessagecenter.data.local

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's stored settings: the user's access token and the language.
 */
class PrefsDao private constructor(context: Context) {

    /**
     * The application context is used, so the lasting instance holds no activity.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("norbedor_messages", Context.MODE_PRIVATE)

    /**
     * Setting null removes the key, and apply writes to disk in the background.
     */
    var accessToken: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

    var language: String?
        get() = prefs.getString(KEY_LANGUAGE, null)
        set(value) = prefs.edit().putString(KEY_LANGUAGE, value).apply()

    companion object {
        private const val KEY_TOKEN = "access_token"
        private const val KEY_LANGUAGE = "language"

        // Double-checked creation, so only the first caller's context is ever used.
        @Volatile
        private var instance: PrefsDao? = null

        fun getInstance(context: Context): PrefsDao =
            instance ?: synchronized(this) { instance ?: PrefsDao(context).also { instance = it } }
    }
}
