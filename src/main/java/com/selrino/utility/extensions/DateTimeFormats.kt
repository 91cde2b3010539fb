package com.selrino.utility.extensions

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date formats the server and the screens use.
 */
object DateTimeUtils {
    /** Server timestamps, e.g. "2025-03-07T10:15:30.000+03:00". */
    val isoDateTimeFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH)

    /** Dates sent to the server, e.g. "2025-03-07". */
    val onlyDateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /** Dates shown to the user, e.g. "07/03/2025". */
    val trackAndTraceSlashFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
}
