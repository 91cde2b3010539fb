/*
 * Draws a round, 48 dp tappable button for the call screen's top bar, with a 24 dp icon centred
 * inside. The circle is filled with surface3 when backgroundColor is true and left transparent
 * otherwise. onClick defaults to doing nothing.
 */
package com.zoho.zsiqavlibrary.ui.component.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zoho.zsiqavlibrary.ktx.rippleClickable
import com.zoho.zsiqavlibrary.theme.surface3
import com.zoho.zsiqavlibrary.theme.whiteText

/**
 * Round 48 dp icon button of the call screen's top bar; backgroundColor fills the circle.
 */
@Composable
fun TopBarIcon(
    modifier: Modifier = Modifier,
    backgroundColor: Boolean = false,
    @DrawableRes iconID: Int,
    contentDescription: String? = null,
    onClick: () -> Unit = {},
) {
    // Clip comes before background, so the fill is drawn as a circle rather than a square.
    Box(
        modifier = modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(if (backgroundColor) surface3 else Color.Transparent)
            .rippleClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The tint overrides the drawable's own colours, so any iconID is shown in whiteText; a
        // null contentDescription leaves it unlabelled for accessibility.
        Icon(
            painter = painterResource(iconID),
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = whiteText
        )
    }
}
