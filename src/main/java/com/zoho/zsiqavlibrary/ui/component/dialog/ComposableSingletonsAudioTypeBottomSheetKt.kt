package com.zoho.zsiqavlibrary.ui.component.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Button content that renders nothing. */
internal val emptyButtonContent: @Composable RowScope.() -> Unit = {}

/** Trailing list item that adds space below the audio options. */
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        Modifier.height(16.dp)
    )
}
