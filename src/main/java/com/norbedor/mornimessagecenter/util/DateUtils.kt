/*
 * Formats a message's created_at for display, and falls back to the raw text when it can't be
 * parsed.
 */
package com.norbedor.mornimessagecenter.util

import android.content.Context
import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The server's ISO-8601 time (UTC) as the device shows dates; empty when there is none.
 */
fun getFormattedDate(context: Context, createdAt: String?): String {
    if (createdAt.isNullOrEmpty()) return ""
    // parse reads from the start and ignores anything after the seconds, so fractions or a zone
    // suffix are dropped and the time is taken as UTC.
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    return try {
        val date = parser.parse(createdAt) ?: return createdAt
        DateFormat.getMediumDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date)
    } catch (e: ParseException) {
        createdAt
    }
}
