/*
 * Builds the library's Compose theme. CallUITheme chooses a Material color scheme, can set the
 * status bar appearance, and reads the session's font config. It then publishes app colors and
 * operator theme colors through static composition locals and wraps the content in MaterialTheme.
 * The zsiqAppColors and ZSIQAVTheme extension properties read those locals back inside that
 * content.
 */
package com.zoho.zsiqavlibrary.theme

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.theme.styles.DarkTheme
import com.zoho.zsiqavlibrary.theme.styles.LightTheme
import com.zoho.zsiqavlibrary.theme.styles.OperatorTheme
import com.zoho.zsiqavlibrary.theme.styles.getZSIQAVTheme

private val DarkColorScheme = darkColorScheme(
    primary = Purple80,
    secondary = PurpleGrey80,
    tertiary = Pink80
)

private val LightColorScheme = lightColorScheme(
    primary = Purple40,
    secondary = PurpleGrey40,
    tertiary = Pink40
)


@Composable
fun CallUITheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    statusBar: Boolean = true,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // Dynamic colors are used only when requested and on API 31 (S) or newer. Otherwise darkTheme
    // picks one of the fixed schemes: for example, dynamicColor=true on API 30 with darkTheme=true
    // gives DarkColorScheme.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    // This is skipped when the view is in edit mode, such as in a layout preview. SideEffect runs
    // after every successful composition, so the setting is applied again on each recomposition.
    if (statusBar && !view.isInEditMode) {
        SideEffect {
            configureStatusBar(view)
        }
    }

    val appColors = if (darkTheme) DarkTheme.colors else LightTheme.colors

    // The font config is read from the SessionData singleton on each composition and handed to
    // Typography, which loads the named font files from assets.
    val fontConfig = SessionData.instance().initConfig.fontConfig

    val themeColor = getZSIQAVTheme()

    // Because these are staticCompositionLocalOf values, a change to either one recomposes the
    // whole provided subtree, not just the composables that read it.
    CompositionLocalProvider(
        LocalZSIQAppColors provides appColors,
        LocalZSIQTheme provides themeColor
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography(
                context = context,
                fontConfig = fontConfig
            ),
            content = content
        )
    }

}


private fun configureStatusBar(view: View) {
    // The view's context is cast directly to Activity, so any other kind of context throws
    // ClassCastException here.
    val window = (view.context as Activity).window

    // Always dark status bar.
    WindowCompat.getInsetsController(window, view).apply {
        isAppearanceLightStatusBars = false
    }
}


/**
 * DarkTheme.colors is the value zsiqAppColors returns when it is read outside CallUITheme.
 */
private val LocalZSIQAppColors = staticCompositionLocalOf { DarkTheme.colors }

val MaterialTheme.zsiqAppColors: AppTheme.Colors
    @Composable
    @ReadOnlyComposable
    @JvmName("getZSIQAppColors")
    get() = LocalZSIQAppColors.current


/**
 * OperatorTheme.colors is the value ZSIQAVTheme returns when it is read outside CallUITheme.
 */
private val LocalZSIQTheme = staticCompositionLocalOf { OperatorTheme.colors }

val MaterialTheme.ZSIQAVTheme: ZSIQTheme.Colors
    @Composable
    @ReadOnlyComposable
    @JvmName("getZSIQAVTheme")
    get() = LocalZSIQTheme.current
