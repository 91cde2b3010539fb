package com.zoho.zsiqavlibrary.theme.styles

import androidx.compose.ui.graphics.Color
import com.zoho.zsiqavlibrary.theme.ZSIQTheme

internal object OperatorTheme : ZSIQTheme {

    override val colors: ZSIQTheme.Colors = ZSIQTheme.Colors(
        layer1 = Color(0xFFEE6363),
        layer2 = Color(0xFF678DE0),
    )
}
