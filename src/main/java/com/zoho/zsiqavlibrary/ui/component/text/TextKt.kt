/*
 * Wraps the Material3 Text composable in functions that each take one typography role from the
 * current MaterialTheme and copy it with a caller-chosen color. Font and size follow the theme,
 * and only the tint is set per call. Color defaults come from primaryText or onPrimary. Text
 * defaults to empty, so each preview renders with no arguments.
 */
@file:JvmName("TextKt")

package com.zoho.zsiqavlibrary.ui.component.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.zoho.zsiqavlibrary.theme.onPrimary
import com.zoho.zsiqavlibrary.theme.primaryText

@Composable
@Preview
@JvmName("HeadingTitleLarge")
fun HeadingTitleLarge(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = primaryText
) {
    // copy keeps every titleLarge attribute except color, so a theme typography change reaches
    // this heading too.
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.titleLarge.copy(color = color)
    )
}

@Composable
@Preview
fun HeadingText(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = primaryText,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    // With the defaults, text wraps without limit; with maxLines = 2 and Ellipsis, a third line is
    // cut and ends in an ellipsis.
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.headlineMedium.copy(color = color),
        maxLines = maxLines,
        overflow = overflow
    )
}

@Composable
@Preview
fun BodyText(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = primaryText,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle? = null
) {
    // A non-null style replaces bodyMedium whole and the color argument is then ignored, so
    // callers must put the color inside that style.
    Text(
        text = text,
        modifier = modifier,
        style = style ?: MaterialTheme.typography.bodyMedium.copy(color = color),
        maxLines = maxLines,
        overflow = overflow
    )
}

@Composable
@Preview
@JvmName("CaptionText")
fun CaptionText(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = onPrimary
) {
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.bodyLarge.copy(color = color)
    )
}

@Composable
@Preview
@JvmName("LabelLargeText")
fun LabelLargeText(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = onPrimary
) {
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.labelLarge.copy(color = color)
    )
}

@Composable
@Preview
@JvmName("TextMonospace")
fun TextMonospace(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = onPrimary
) {
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.labelLarge.copy(color = color)
    )
}

@Composable
@Preview
fun TitleSmallText(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = onPrimary,
    align: TextAlign? = null
) {
    // A null align passes no alignment, so Text uses whatever titleSmall's style or its own
    // default gives.
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.titleSmall.copy(color = color),
        textAlign = align
    )
}
