/*
 * Gives each full-progress state its colour: WARN is the theme red, SUCCESS the theme primary
 * blue, and NORMAL the plain whiteText colour.
 */
package com.zoho.zsiqavlibrary.ui.component.circularProgressBar.state

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.whiteText

internal enum class ProgressFullSate {
    WARN,
    SUCCESS,
    NORMAL;

    @Composable
    fun color(): Color {
        return when (this) {
            WARN -> MaterialTheme.ZSIQAVTheme.red
            SUCCESS -> MaterialTheme.ZSIQAVTheme.primaryBlue
            NORMAL -> whiteText
        }
    }
}
