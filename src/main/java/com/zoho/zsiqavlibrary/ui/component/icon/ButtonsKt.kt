/*
 * Draws a circular call-control button whose colors, icon and click handling all come from its
 * parameters. Sizes come from an ActionButtonSizeConfig, and selection turns the background white
 * and may swap in selectedImageRes. When enabled, the button gets an unbounded ripple and a click
 * handler that reports the current selected value; when disabled, it gets neither and is drawn at
 * reduced alpha. With showDropDown, the icon sits in a padded row beside a down arrow; otherwise a
 * single icon is drawn, rotated by rotation.
 */
@file:JvmName("ButtonsKt")

package com.zoho.zsiqavlibrary.ui.component.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.outline
import com.zoho.zsiqavlibrary.theme.surface
import com.zoho.zsiqavlibrary.theme.surface3
import com.zoho.zsiqavlibrary.theme.whiteText

/**
 * Circular icon button with an optional selected state and drop-down arrow.
 */

@Preview
@Composable
fun CallActionButton(
    modifier: Modifier = Modifier,
    config: ActionButtonSizeConfig = ActionButtonSizeConfig(),
    @DrawableRes imageRes: Int = R.drawable.ic_mic_on_icon,
    containerColor: Color = surface3,
    enabled: Boolean = true,
    selected: Boolean = false,
    showDropDown: Boolean = false,
    isRed: Boolean = false,
    rotation: Float = 0F,
    @DrawableRes selectedImageRes: Int? = null,
    onClick: ((Boolean) -> Unit)? = null,
) {
    // Determine background color based on state
    val backgroundColor = when {
        // Selected buttons use a white fill regardless of containerColor, so containerColor only
        // shows while unselected.
        selected -> whiteText
        else -> containerColor
    }

    val contentColor = when {
        // Unselected buttons always get white content, so isRed has no effect unless selected is
        // true.
        !selected -> whiteText
        // For example, selected=true with isRed=true gives a red icon on the white selected
        // background; without isRed it is surface-colored.
        isRed -> MaterialTheme.ZSIQAVTheme.red
        else -> surface
    }

    // A disabled button gets a plain Modifier, so it has no ripple and no click handling at all.
    val clickModifier = if (enabled) {
        // The ripple is unbounded and sized to the whole button, and it uses outline when selected
        // so that it stays visible against the white fill.
        val indication = ripple(
            bounded = false,
            radius = config.buttonSize,
            color = when {
                selected -> outline
                else -> whiteText
            }
        )
        // The interaction source is kept across recompositions so that ongoing press state is not
        // lost.
        val interactionSource = remember { MutableInteractionSource() }
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = indication
        ) {
            // The callback receives the selected state as it was before the click; the caller
            // decides the new state.
            onClick?.invoke(selected)
        }
    } else Modifier

    // Disabled buttons are drawn at 0.38 alpha.
    val alpha = if (enabled) 1f else 0.38f

    // clip comes before background so the fill is painted as a circle.
    Box(
        modifier = modifier
            .size(config.buttonSize)
            .clip(CircleShape)
            .background(backgroundColor)
            .alpha(alpha)
            .then(clickModifier),
        contentAlignment = Alignment.Center
    ) {
        // The rotation parameter is applied only in the single-icon branch below, not in the
        // drop-down row.
        if (showDropDown) {
            Row(
                modifier = Modifier.padding(
                    start = 12.dp,
                    end = 6.dp,
                    top = 18.dp,
                    bottom = 18.dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon shown is selectedImageRes only when the button is selected and that
                // resource is non-null; otherwise it is imageRes.
                Icon(
                    painter = painterResource(
                        id = if (selected && selectedImageRes != null)
                            selectedImageRes else imageRes
                    ),
                    contentDescription = "Image Button",
                    modifier = Modifier
                        .size(config.dropDownIcon),
                    tint = contentColor
                )

                // The down arrow uses the same tint and size as the main icon.
                Icon(
                    painter = painterResource(id = R.drawable.ic_down_arrow),
                    contentDescription = "Image Button",
                    modifier = Modifier
                        .size(config.dropDownIcon),
                    tint = contentColor
                )
            }
        } else {
            Icon(
                painter = painterResource(
                    id = if (selected && selectedImageRes != null)
                        selectedImageRes else imageRes
                ),
                contentDescription = "Image Button",
                modifier = Modifier
                    .size(config.iconSize)
                    .rotate(rotation),
                tint = contentColor
            )
        }
    }
}
