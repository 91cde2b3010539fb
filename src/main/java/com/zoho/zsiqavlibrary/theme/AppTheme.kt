/*
 * Theme contract exposing one colour set: surface, primary text and sea green.
 */
package com.zoho.zsiqavlibrary.theme

import androidx.compose.ui.graphics.Color

interface AppTheme {
    val colors: Colors

    data class Colors(
        val surface: Color,
        val primaryText: Color,
        val seaGreen: Color,

        )
}
