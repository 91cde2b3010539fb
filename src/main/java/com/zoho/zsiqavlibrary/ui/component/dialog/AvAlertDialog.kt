/*
 * Shows a Material 3 alert dialog with a caption-style body, an optional heading and two text
 * buttons, using the library's OK and Cancel strings when labels are null. Button taps only call
 * the given callbacks. Back presses and taps outside do nothing, so the caller closes the dialog
 * by no longer composing it.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.primaryText
import com.zoho.zsiqavlibrary.theme.secondaryText
import com.zoho.zsiqavlibrary.theme.surface3Alternative
import com.zoho.zsiqavlibrary.ui.component.text.BodyText
import com.zoho.zsiqavlibrary.ui.component.text.CaptionText
import com.zoho.zsiqavlibrary.ui.component.text.HeadingText

@Composable
fun MaterialAlertDialog(
    title: String? = null,
    contentText: String,
    confirmButtonText : String? = null,
    dismissButtonText : String? = null,
    onDismissRequest : () -> Unit,
    onConfirmRequest : () -> Unit,
) {
    val context : Context = LocalContext.current
    // Only null falls back to the resource string; an empty label is kept, leaving the button with
    // no text.
    val confirmButtonStr = confirmButtonText ?: context.getString( R.string.av_common_ok)
    val dismissButtonStr = dismissButtonText ?: context.getString( R.string.av_common_cancel)
    // The title slot stays empty when title is null or empty, so no heading is drawn.
    AlertDialog(
        // Dismissing from outside the buttons does nothing
        onDismissRequest = { },
        title = {
            title?.takeIf { !title.isNullOrEmpty() }?.let{ HeadingText( text = it, color = primaryText ) }
        },
        text = {
            CaptionText( text = contentText, color = secondaryText )
        },
        confirmButton = {
            TextButton( onClick = onConfirmRequest ){
                // Both buttons use the theme's primaryBlue, so confirm and dismiss look alike.
                BodyText( text = confirmButtonStr, color = MaterialTheme.ZSIQAVTheme.primaryBlue )
            }
        },
        dismissButton = {
            TextButton( onClick = onDismissRequest ){
                BodyText( text = dismissButtonStr, color = MaterialTheme.ZSIQAVTheme.primaryBlue )
            }
        },
        containerColor = surface3Alternative
    )
}
