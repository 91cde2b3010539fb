/*
 * Reads and writes the SDK's SharedPreferences by a PreferenceKey's key, fetching the preferences
 * from DeviceConfig on every access.
 */
package com.zoho.livechat.android.modules.core.ui.helpers

import android.content.SharedPreferences
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey

/**
 * Typed access to the SDK's preferences by [PreferenceKey].
 */
object SalesIQPreferences {

    private val preferences: SharedPreferences? get() = DeviceConfig.getPreferences()

    /**
     * When no preferences are available this returns null, not defaultValue.
     */
    @JvmStatic
    fun getString(key: PreferenceKey, defaultValue: String?): String? = preferences?.getString(key.key, defaultValue)

    /**
     * Throws IllegalArgumentException when no preferences are available; the edit is applied
     * before the editor is returned.
     */
    @JvmStatic
    fun putString(key: PreferenceKey, value: String?): SharedPreferences.Editor =
        requireNotNull(preferences).edit().putString(key.key, value).also { it.apply() }

    /**
     * Returns a copy, since a set read from SharedPreferences must not be changed.
     */
    @JvmStatic
    fun getStringSet(key: PreferenceKey, defaultValue: Set<String>?): Set<String>? =
        preferences?.getStringSet(key.key, defaultValue)?.let { HashSet(it) }

    /**
     * Null entries are dropped; the edit is not applied here, so the value is stored only once the
     * caller applies or commits the returned editor.
     */
    @JvmStatic
    fun putStringSet(key: PreferenceKey, value: Set<String?>?): SharedPreferences.Editor =
        requireNotNull(preferences).edit().putStringSet(key.key, value?.filterNotNull()?.toSet())

    @JvmStatic
    fun remove(key: PreferenceKey) {
        preferences?.edit()?.remove(key.key)?.apply()
    }
}
