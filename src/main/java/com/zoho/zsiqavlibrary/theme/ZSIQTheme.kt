package com.zoho.zsiqavlibrary.theme

import androidx.compose.ui.graphics.Color

/**
 * These colors are provided through LocalZSIQTheme and read via MaterialTheme.ZSIQAVTheme.
 */
interface ZSIQTheme {
    val colors: Colors

    data class Colors(
        val red: Color,
        val primaryBlue: Color
    )
}
