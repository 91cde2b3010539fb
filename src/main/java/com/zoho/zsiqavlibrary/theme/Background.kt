/*
 * Paints the call screen background from the theme type in the shared session config. It uses a
 * plain surface colour and adds gradient layers only under the Mobilisten theme.
 */
package com.zoho.zsiqavlibrary.theme

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.ktx.check
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme

fun Modifier.backgroundTheme(): Modifier {
    // The config is read on each call, so the result follows the theme type current at that time.
    val isMobilistenTheme = SessionData.instance().initConfig.themeType == ZSIQAVTheme.MOBILISTEN
    // The gradient layers are applied on top of the surface colour only for the Mobilisten theme
    return then(
        other = Modifier.background(surface).check(isMobilistenTheme) {
            // Draws two diagonal gradients running from top-left to bottom-right, because infinite
            // end offsets resolve to the drawn area's far corner. The black gradient is drawn over
            // the blue one.
            background(
                brush = Brush.linearGradient(
                    colors = listOf(blue, Color.Black.copy(alpha = .1f)),
                    start = Offset(0f, 0f),
                    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
                    tileMode = TileMode.Mirror
                )
            ).background(
                brush = Brush.linearGradient(
                    colors = listOf(Color.Black, Color.Black.copy(alpha = .01f)),
                    start = Offset(0f, 0f),
                    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
                    tileMode = TileMode.Mirror
                )
            )
        }
    )
}
