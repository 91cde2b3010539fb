/*
 * Pairs a dark-theme flag with an optional colour theme for the call status bar.
 */
package com.zoho.zsiqcore.av.config

import androidx.annotation.ColorInt

data class StatusBarConfig(
    val isDarkTheme: Boolean,
    val theme: Theme? = null,
) {
    /**
     * Background, text and mute icon colours must all be given together.
     */
    data class Theme(
        @ColorInt val background: Long,
        @ColorInt val textColor: Long,
        @ColorInt val muteIcon: Long
    )
}
