package com.zoho.rtcp_core.connection

import android.content.Context

object AppContextManager {
    private var ctx: Context? = null

    /**
     * Stores the context in this singleton, this helps
     * refer the app context in required places.
     */
    fun setApplicationContext(context: Context) {
        // Stored as given. A later call replaces it.
        ctx = context
    }

    /**
     * Throws until setApplicationContext has been called, and returns whichever context was stored
     * last.
     */
    val applicationContext: Context
        get() = ctx ?: throw NullPointerException("Context not found! Please set the application context by invoking AppContextManager.setApplicationContext")
}
