/*
 * Builds the composable body for an animated terms section. The condition's formatted text is
 * split into ordered (text, isUrl) pieces. These are appended into one annotated string, and URL
 * pieces become blue clickable links. BasicText then draws the result at 12sp with 16dp padding on
 * the sides and bottom.
 */
package payment.sdk.android.visaInstalments.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import payment.sdk.android.core.TermsAndCondition
import payment.sdk.android.util.extractUrlsAndText

// Content of the animated terms section: the terms text with its URLs rendered as links
internal fun termsTextLambda(condition: TermsAndCondition): @Composable AnimatedVisibilityScope.() -> Unit = {
    val termsText = buildAnnotatedString {
        // Nothing is remembered, so the string is split and rebuilt each time this lambda
        // recomposes.
        val urlText = condition.formattedText()
        val textDataArray: ArrayList<Pair<String, Boolean>> = extractUrlsAndText(urlText)
        // Appending in list order rebuilds the full text; for example, ("Read ", false), (url,
        // true), (" now", false) gives plain, link, plain spans.
        textDataArray.forEach { (text, isUrl) ->
            if (isUrl) {
                // URL requires special formatting
                withLink(LinkAnnotation.Url(text, TextLinkStyles(SpanStyle(color = Color.Blue)))
                ) {
                    // The URL is both the visible label and the link target.
                    append(text)
                }
            } else {
                // Regular text
                append(text)
            }
        }
    }
    BasicText(
        text = termsText,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp, top = 0.dp),
        style = TextStyle(fontSize = 12.sp)
    )
}
