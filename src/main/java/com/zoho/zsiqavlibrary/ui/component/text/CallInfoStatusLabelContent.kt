/*
 * Renders the call's queue count from CallViewModel as a one-line label in a padded box whose
 * width follows the text and whose height fills the parent. Content is an extension on
 * AnimatedVisibilityScope, so callers must place it inside an AnimatedVisibility content block,
 * which animates its entry and exit.
 */
package com.zoho.zsiqavlibrary.ui.component.text

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.zoho.zsiqavlibrary.theme.defaultRobotoRegularFont
import com.zoho.zsiqavlibrary.theme.queueCountBackground
import com.zoho.zsiqavlibrary.theme.secondaryText
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

/**
 * Shows the queue count of the call in a box rounded on its end side.
 */
internal class CallInfoStatusLabelContent(private val model: CallViewModel) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Padding comes after background in the chain, so the colored, rounded area also covers
        // the 8 dp horizontal inset around the text.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight()
                .background(queueCountBackground, RoundedCornerShape(0.dp, 8.dp, 8.dp, 0.dp))
                .padding(horizontal = 8.dp, vertical = 0.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A long queue count is cut to one line with an ellipsis instead of growing the box,
            // and the color and font replace the bodyMedium defaults.
            BodyText(
                text = model.queueCount,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium.copy(color = secondaryText, fontFamily = defaultRobotoRegularFont))
        }
    }
}
