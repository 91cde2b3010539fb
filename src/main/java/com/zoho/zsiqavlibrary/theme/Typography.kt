/*
 * Builds the Material3 Typography used by CallUITheme. It loads the medium and regular font files
 * named by FontConfig from the app's assets and assigns them to seven text styles; all other
 * styles keep Material defaults. Two composable helpers load Roboto medium and regular from fixed
 * asset paths, independent of FontConfig.
 */
package com.zoho.zsiqavlibrary.theme

import android.content.Context
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zoho.zsiqcore.av.config.FontConfig

fun Typography(context: Context, fontConfig: FontConfig): Typography {

    // The config's type values are used as asset paths. New FontFamily objects are built on every
    // call, so each recomposition of CallUITheme creates fresh fonts.
    val roboMediumFont = FontFamily(
        Font(fontConfig.mediumFont.type, context.assets)
    )

    val mainFont = FontFamily(
        Font(fontConfig.regularFont.type, context.assets)
    )

    // Only labelLarge and bodySmall use the medium family. headlineMedium and bodyMedium request
    // FontWeight.Medium from the regular family instead.
    return Typography(

        headlineMedium = TextStyle(
            fontSize = 28.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = mainFont,
            lineHeight = 36.sp,
        ),
        titleLarge = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = mainFont,
            lineHeight = 28.sp
        ),
        titleSmall = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = mainFont,
            letterSpacing = 0.25.sp,
            lineHeight = 20.sp
        ),
        labelLarge = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = roboMediumFont,
            letterSpacing = 0.5.sp,
            lineHeight = 16.sp
        ),
        bodyMedium = TextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontFamily = mainFont
        ),
        bodyLarge = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = mainFont,
            letterSpacing = 0.15.sp,
            lineHeight = 24.sp
        ),
        bodySmall = TextStyle(
            fontWeight = FontWeight.Medium,
            fontFamily = roboMediumFont,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.1.sp
        )
    )
}

/**
 * This is composable only because it reads LocalContext to get the assets.
 */
@Composable
fun getDefaultRobotoMediumFont(): FontFamily {
    return FontFamily(
        Font("fonts/Roboto-Medium.ttf", LocalContext.current.assets)
    )
}

/**
 * As a getter, it builds a new FontFamily on every read instead of caching one.
 */
val defaultRobotoRegularFont: FontFamily
    @Composable
    get() = FontFamily(
        Font("fonts/Roboto-Regular.ttf", LocalContext.current.assets)
    )
