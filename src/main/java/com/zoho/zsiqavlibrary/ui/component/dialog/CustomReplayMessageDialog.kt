/*
 * Shows a modal bottom sheet where the user picks a predefined reply or chooses to write a custom
 * one. CustomReplyMessageDialog builds a lazy list with a header row, one row per string in
 * replyMessages, and a final row labelled with the custom-message string. ListContent draws each
 * row and passes the row's own text to the click callback. The final row replaces that callback so
 * the caller gets null instead. Closing the sheet is handed to the caller through
 * onDismissRequest.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.zoho.zsiqavlibrary.ui.component.dialog

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.separator
import com.zoho.zsiqavlibrary.theme.surface
import com.zoho.zsiqavlibrary.theme.surface1
import com.zoho.zsiqavlibrary.theme.surface5
import com.zoho.zsiqavlibrary.theme.whiteText
import com.zoho.zsiqavlibrary.theme.styles.DarkTheme
import com.zoho.zsiqavlibrary.ui.component.text.BodyText
import com.zoho.zsiqavlibrary.ui.component.text.HeadingTitleLarge

@Composable
fun CustomReplyMessageDialog(
    replyMessages: ArrayList<String>,
    onDismissRequest: () -> Unit,
    onClick: (String?) -> Unit
) {
    // This sits in the composable body, so it logs the whole list on every recomposition, not only
    // when the sheet first opens.
    AVLogger.logView("TAG", "CustomReplyMessageDialog: ${replyMessages}")
    // The state is remembered, so the sheet's expanded or hidden position survives recomposition.
    val sheetState = rememberModalBottomSheetState()
    val context = LocalContext.current
    // Only the predefined reply rows use this colour; the custom row below passes primaryBlue
    // instead.
    val textColor = DarkTheme.colors.primaryText
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = surface
    ) {
        NavigationBarColor()

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
        ) {

            item {
                HeaderTitle(context)
            }

            // Every predefined row passes showDivider = true, so each one is followed by a
            // separator. For example, two messages give header, reply, divider, reply, divider,
            // custom row.
            items(replyMessages) { message ->
                ListContent(message, textColor, true, onClick)
            }

            // This is added after items(), so the custom option is always the last row, whatever
            // the list length. With an empty list it comes straight after the header.
            item {
                ListContent(
                    context.getString(R.string.reply_send_custom_message),
                    color = MaterialTheme.ZSIQAVTheme.primaryBlue,
                    // A null reply asks for a custom message
                    onClick = { onClick(null) }
                )
            }
        }
    }
}

@Composable
internal fun HeaderTitle(context: Context) {
    // Background modifiers paint in order, so surface5 is drawn over surface. Surface shows
    // through only where surface5 is not opaque.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(surface)
            .background(surface5),
        contentAlignment = Alignment.Center
    ) {
        HeadingTitleLarge(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            text = context.getString(R.string.reply_send_custom_message),
        )
    }
}

@Composable
private fun ListContent(
    text: String,
    color: Color,
    showDivider: Boolean = false,
    onClick: (String) -> Unit
) {
    // The interaction source is remembered per row, so the ripple's press state is not lost when
    // the row recomposes.
    val interactionSource = remember { MutableInteractionSource() }
    // As in the header, surface1 is painted over DarkTheme.colors.surface.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(DarkTheme.colors.surface)
            .background(surface1)
            .clickable(
                interactionSource,
                indication = ripple(
                    bounded = true,
                    color = whiteText
                ),
                onClick = { onClick(text) }),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        BodyText(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            color = color,
            text = text
        )
        // The padding comes before the background, so the 1dp separator is inset 16dp from each
        // edge rather than spanning the full width.
        if (showDivider) {
            Box(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(separator)
            )
        }
    }
}
