/*
 * Provides a singleton AppTheme that fills the same surface, primaryText and seaGreen slots as
 * DarkTheme with other fixed values.
 */
package com.zoho.zsiqavlibrary.theme.styles

import androidx.compose.ui.graphics.Color
import com.zoho.zsiqavlibrary.theme.AppTheme

internal object LightTheme : AppTheme {

    override val colors: AppTheme.Colors = AppTheme.Colors(
        surface = Color(0xFFFEFEFF),
        primaryText = Color(0xFF17181C),
        seaGreen = Color(0xFF1D8654),
    )
}
