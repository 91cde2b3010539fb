/*
 * Sends the library's messages to Logcat under fixed tags and appends timestamped entries to a
 * text file in the app's internal files directory. enableLog sets the flags that gate the Logcat
 * methods, and writeLog ignores them. init stores the context and the file, and writeLog reads
 * both for the permission check, the content resolver and the path.
 */
package com.zoho.zsiqavlibrary.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The object keeps the Context given to init for the whole process, and ZSIQAVApplication.create
 * passes the Application.
 */
@SuppressLint("StaticFieldLeak")
internal object AVLogger {
    private const val WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 100

    private var context: Context?=null

    private var enableLogger:Boolean = false
    /**
     * True only when both arguments of the last enableLog call were true, and it gates logView
     * alone.
     */
    private var enableViewLogger:Boolean = false

    /**
     * Null until init; on API 29 and up, writeLog then returns without writing.
     */
    private var file: File? = null
    /**
     * Must be true together with logInfo's showTrace argument for a stack trace to be added, and
     * it starts false.
     */
    private var showTraceDefault = false

    private val dateFormat =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())

    /**
     * Below API 23 the storage permission is granted at install, so this returns true; from API 23
     * it returns false while context is still null.
     */
    private fun hasWritePermission(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            context != null && ActivityCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun requestWritePermission(context: Context?) {
        context?.let {
            ActivityCompat.requestPermissions(
                context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_EXTERNAL_STORAGE_PERMISSION_CODE
            )
        }
    }

    /**
     * Example: enableLog(false, true) turns on logDebug and logInfo but not logView, while
     * enableLog(true, false) turns all three off.
     */
    fun enableLog(viewLog:Boolean, log:Boolean){
        enableViewLogger = log && viewLog
        enableLogger = log
    }

    fun init(context: Context) {
        this.context = context
        file = File(context.filesDir, "zsiqavlirbary_log.txt")
    }

    fun logDebug(tag:String, message:String) {
        if(enableLogger) {
            Log.d("SIQ_AV_LIBRARY","$tag : $message")
        }
    }

    fun logInfo(tag:String, message:String, showTrace:Boolean = false) {
        if(enableLogger){
            val error = if (showTraceDefault && showTrace)
                // Throwable() is created only to capture the caller's stack; without a trace the
                // line ends with " == ".
                Log.getStackTraceString(Throwable())
            else
                ""
            Log.i("SIQ_AV_LIBRARY","$tag : $message == $error")
        }
    }

    fun logView(tag:String, message:String) {
        if(enableViewLogger) {
            Log.d("SIQ_AV_VIEW","$tag : $message")
        }
    }

    /**
     * An entry looks like "[14:05:09.042] [SIQ_AV_LIBRARY-Call] started" followed by a newline.
     */
    fun writeLog(tag: String = "", message: String) {
        // Below API 30, without permission the entry is dropped, not queued. The permission is
        // requested again on each call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !hasWritePermission()) {
            requestWritePermission(context)
            return
        }
        val sb = StringBuilder()
        sb.append("[")
            .append(dateFormat.format(Date()))
            .append("] [")
            .append("SIQ_AV_LIBRARY-$tag")
            .append("] ")
            .append(message).append("\n")
        val logTxt = sb.toString()
        try {
            // From API 29 the log file is appended through a file descriptor from the content resolver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val uri = file?.let { Uri.fromFile(it) } ?: return
                // Mode "wa" opens the file for writing in append mode, so earlier entries are
                // kept.
                context?.contentResolver?.openFileDescriptor(uri, "wa")?.use {
                    FileWriter(it.fileDescriptor).use { writer ->
                        writer.append(logTxt).append("\n")
                    }
                }
            } else {
                FileWriter(file, true).use { writer ->
                    writer.append(logTxt).append("\n")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
