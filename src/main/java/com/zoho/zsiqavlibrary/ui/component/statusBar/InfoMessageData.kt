/*
 * Holds a banner's text and its display time in milliseconds; the default shows nothing.
 */
package com.zoho.zsiqavlibrary.ui.component.statusBar

data class InfoMessageData(
    val message: String,
    val duration: Long
) {
    companion object {
        val default = InfoMessageData(
            message = "",
            duration = 4000L
        )
    }
}
