/*
 * Provides a singleton AppTheme whose colors property holds one fixed set of surface, primaryText
 * and seaGreen values.
 */
package com.zoho.zsiqavlibrary.theme.styles

import androidx.compose.ui.graphics.Color
import com.zoho.zsiqavlibrary.theme.AppTheme

internal object DarkTheme : AppTheme {

    override val colors: AppTheme.Colors = AppTheme.Colors(
        surface = Color(0xFF111112),
        primaryText = Color(0xFFE1E5E9),
        seaGreen = Color(0xFF40C988),
    )
}
