/*
 * Holds the default Dp sizes for the action button, its icon and its drop-down icons.
 */
package com.zoho.zsiqavlibrary.ui.component.icon

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ActionButtonSizeConfig(
    val buttonSize: Dp = 64.dp,
    val iconSize: Dp = 32.dp,
    val dropDownIcon: Dp = 28.dp,
    val dropArrowIcon: Dp = 24.dp
)
