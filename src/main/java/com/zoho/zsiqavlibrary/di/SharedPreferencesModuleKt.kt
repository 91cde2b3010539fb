/*
 * Provides the library's private SharedPreferences file through Koin, opened from the Application
 * that Koin holds.
 */
@file:JvmName("SharedPreferencesModuleKt")

package com.zoho.zsiqavlibrary.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.dsl.module

private const val PREFERENCES_KEY = "ZSIQAV_LIBRARY_PREFERENCE"

val sharedPreferencesModule = module {
    // Because this is a single definition, every injection shares one instance.
    single {
        provideSettingsPreferences(
            app = get()
        )
    }
}

private fun provideSettingsPreferences(app: Application): SharedPreferences =
    app.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
