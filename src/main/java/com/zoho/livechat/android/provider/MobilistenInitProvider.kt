package com.zoho.livechat.android.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.zoho.livechat.android.operation.LanlaNixApplicationManager

/**
 * Started by the system with the app, before the Application's onCreate: it keeps the
 * Application for the SDK and starts following the app's activities.
 */
class MobilistenInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        (context?.applicationContext as? Application)?.let { attach(it) }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        @Volatile
        private var application: Application? = null

        @JvmStatic
        fun application(): Application? = application

        /**
         * Keeps the application once; later calls with the same application do nothing.
         */
        @JvmStatic
        fun attach(application: Application) {
            if (this.application === application) return
            this.application = application
            LanlaNixApplicationManager.start(application)
        }
    }
}
