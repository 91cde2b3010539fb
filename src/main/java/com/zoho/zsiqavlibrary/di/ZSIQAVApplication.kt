package com.zoho.zsiqavlibrary.di

import android.app.Application
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.utils.ActivityLifecycleListener
import com.zoho.zsiqcore.av.contracts.ZSIQCallApi
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

@Suppress("unused")
class ZSIQAVApplication() {
    private val TAG = "ZSIQAVApplication"
    fun create(application: Application, callApi: ZSIQCallApi){
        try {
            // If the host app has already started Koin, the existing container is reused, because
            // starting a second one throws.
            if (GlobalContext.getOrNull() == null) {
                startKoin {
                    androidContext(application)
                    loadModules()
                }
            } else {
                loadModules()
            }
            AVLibrary.initAPIEvent(AVLibrary,callApi)
            // The logger gets its context only here. If an earlier step throws, the logger stays
            // uninitialised.
            AVLogger.init(application)
            application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        }catch (t: Throwable) {
            AVLogger.logDebug(TAG, " ZSIQAVApplication:create: $t")
        }
    }
}
