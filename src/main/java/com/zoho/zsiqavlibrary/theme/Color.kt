/*
 * Top-level colours written as ARGB hex, with alpha in the top byte, plus two rounded-corner
 * shapes. Background.kt draws with surface and blue from here.
 */
package com.zoho.zsiqavlibrary.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)


val black = Color(0xFF000000)
val surface = Color(0xFF111112)
/**
 * surface1 to surface5 share one RGB value and differ only in alpha, which rises from 0x0D to
 * 0x24. Each one therefore draws a stronger tint over what lies beneath.
 */
val surface1 = Color(0x0DC0CEEB)
val surface2 = Color(0x14C0CEEB)
val surface3 = Color(0x1CC0CEEB)
val surface5 = Color(0x24C0CEEB)
val surface3Alternative = Color(0xFF24262A)
val onPrimary = Color(0xFF17181C)
val persianRed = Color(0xFFEE6363)
val outline = Color(0xFF2D313B)
val primaryBlue = Color(0xFF678DE0)
val separator = Color(0xFF292D32)
val queueCountBackground = Color(0xFF191D27)
val infoBannerBackground = Color(0xCC222225)
val primaryText = Color(0xFFE1E5E9)
val secondaryText = Color(0xFFAFB2B5)
val whiteText = Color(0xFFFFFFFF)

val pumpkin = Color(0xFFE67520)
val chillie = Color(0xFFF14848)

val white32 = Color(0x52FFFFFF)
val blue = Color(0xFF0071EB)

/**
 * layer2 uses alpha 0x03, which is fainter than layer1's 0x05.
 */
val layer2 = Color(0x03FFFFFF)
val layer1 = Color(0x05FFFFFF)

val pipBorder = Color(0xFFD9D9D9)
/**
 * Corner radii of 8 dp and 12 dp.
 */
val roundCornerShape = RoundedCornerShape(8.dp)
val roundCornerShapeMedium = RoundedCornerShape(12.dp)
