/*
 * Sizing and theming helpers for Compose and views: composables that scale sizes against the
 * screen width or a fixed reference density, read screen dimensions, and turn a theme attribute
 * into a Compose color, plus dp-to-pixel conversions and a view's screen position.
 */
package com.zoho.zsiqavlibrary.ktx

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Scales the value proportionally to the screen width, taking 360 as the reference width.
@Composable
fun toPx(dp: Int): Dp {
    // For example, 16 on a screen 411 dp wide gives about 18.27 dp.
    return Dp(dp.toFloat() / 360 * LocalConfiguration.current.screenWidthDp)
}

@Composable
fun px(dp: Float): Float {
    return with(LocalDensity.current) {
        // Converts dp to pixels with the composition's density, e.g. 10 at density 2.625 gives
        // 26.25.
        dp.dp.toPx()
    }
}

// Scales relative to a reference density of 2.625 and compensates for the font scale.
@Composable
fun Sp(dp: Int): TextUnit {
    val scaleFactor = 2.625 / LocalDensity.current.density
    // Dividing by fontScale cancels the user's font size setting: 16 at density 2.625 and font
    // scale 1.3 becomes about 12.3 sp.
    return ((dp * scaleFactor).toFloat() / LocalDensity.current.fontScale).sp
}

fun Context.getColorFromAttrs(attr: Int): TypedValue {
    val typedValue = TypedValue()
    val theme = theme
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue
}

@Composable
fun getColor(color: Int): Color {
    // Only the resolved resource id is used, so the attribute must point to a color resource.
    return colorResource(id = LocalContext.current.getColorFromAttrs(color).resourceId)
}

@Composable
fun getScreenWidthDp(): Int {
    return LocalConfiguration.current.screenWidthDp
}

@Composable
fun getScreenHeightDp(): Int {
    return LocalConfiguration.current.screenHeightDp
}

// Scales relative to a reference density of 2.625.
@Composable
fun scaledDp(px: Int): Dp {
    val scaleFactor = 2.625 / LocalDensity.current.density
    // For example, 10 at density 3.5 gives 10 × 0.75 = 7.5 dp.
    return Dp((px * scaleFactor).toFloat())
}

fun Float.dpToPx(): Float {
    // Uses system-wide display metrics rather than this context's.
    val resources = Resources.getSystem()
    return (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics
    ))
}

internal fun Int.dpToPx(): Int {
    val resources = Resources.getSystem()
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), resources.displayMetrics
    ).toInt()
}

internal fun View.getXYOnScreen(): Pair<Int, Int> {
    return IntArray(2).also { location ->
        getLocationOnScreen(location)
    }.let { it[0] to it[1] }
}
