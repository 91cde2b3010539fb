package com.zoho.zsiqavlibrary.theme.styles

import androidx.compose.ui.graphics.Color
import com.zoho.zsiqavlibrary.theme.AppTheme

internal object LightTheme : AppTheme {

    override val colors: AppTheme.Colors = AppTheme.Colors(
        surface = Color(0xFFFEFEFF),
        surface1 = Color(0xFF17181C),
        surface2 = Color(0xFF1D8654),
    )
}
