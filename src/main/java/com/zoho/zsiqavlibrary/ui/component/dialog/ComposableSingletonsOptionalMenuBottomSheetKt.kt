package com.zoho.zsiqavlibrary.ui.component.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.theme.primaryText
import com.zoho.zsiqavlibrary.theme.secondaryText
import com.zoho.zsiqavlibrary.ui.component.text.CaptionText

/** Caption for the call transfer option. */
internal val transferCallCaption: @Composable () -> Unit = {
    CaptionText(
        text = stringResource(R.string.transfer_the_call),
        color = primaryText
    )
}

/** Swap icon shown beside the call transfer option. */
internal val swapIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.swap_icon),
        contentDescription = "More options",
        modifier = Modifier
            .size(24.dp)
            .padding(1.dp),
        tint = secondaryText
    )
}

/** Label of the button that expands the bottom sheet to full screen. */
internal val showFullScreenButtonContent: @Composable RowScope.() -> Unit = {
    Text("Show Full Screen Edge-to-Edge Bottom Sheet")
}

/** Label of the button that hides the bottom sheet. */
internal val hideSheetButtonContent: @Composable RowScope.() -> Unit = {
    Text("Hide Bottom Sheet")
}
