/*
 * Provides a singleton ZSIQTheme with fixed red and primaryBlue colors, returned by getZSIQAVTheme
 * for the OPERATOR theme type.
 */
package com.zoho.zsiqavlibrary.theme.styles

import androidx.compose.ui.graphics.Color
import com.zoho.zsiqavlibrary.theme.ZSIQTheme

internal object OperatorTheme : ZSIQTheme {

    override val colors: ZSIQTheme.Colors = ZSIQTheme.Colors(
        red = Color(0xFFEE6363),
        primaryBlue = Color(0xFF678DE0),
    )
}
