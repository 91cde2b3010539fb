/*
 * Keeps a process-wide Application reference, which is null until something assigns it.
 */
package com.zoho.salesiq.mobilisten.calls

import android.app.Application

object MobilistenCallsApplication {

    var application: Application? = null
}
