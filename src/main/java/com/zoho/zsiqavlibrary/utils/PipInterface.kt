/*
 * The callback through which something can ask for the floating window to be shown.
 */
package com.zoho.zsiqavlibrary.utils

import android.app.Activity

interface PipInterface {
    fun showPip(activity: Activity)
}
