/*
 * Writes debug-level Android log messages, under a fixed default tag unless the caller passes one.
 */
package com.zoho

import android.util.Log

object DebugLogger {
    fun debug(tag: String = "RTCP_Meetings_Client", message: String) {
        Log.d(tag, message, null)
    }
}
