package com.zoho.zsiqavlibrary.theme.styles

import androidx.compose.ui.graphics.Color
import com.zoho.zsiqavlibrary.theme.ZSIQTheme

internal object MobilistenTheme : ZSIQTheme {

    override val colors: ZSIQTheme.Colors = ZSIQTheme.Colors(
        layer1 = Color(0xFFE04E4E),
        layer2 = Color(0xFF0071EB),
    )
}
