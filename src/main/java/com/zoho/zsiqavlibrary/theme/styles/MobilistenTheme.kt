/*
 * Provides a singleton ZSIQTheme with fixed red and primaryBlue colors, returned by getZSIQAVTheme
 * for the MOBILISTEN theme type.
 */
package com.zoho.zsiqavlibrary.theme.styles

import androidx.compose.ui.graphics.Color
import com.zoho.zsiqavlibrary.theme.ZSIQTheme

internal object MobilistenTheme : ZSIQTheme {

    override val colors: ZSIQTheme.Colors = ZSIQTheme.Colors(
        red = Color(0xFFE04E4E),
        primaryBlue = Color(0xFF0071EB),
    )
}
