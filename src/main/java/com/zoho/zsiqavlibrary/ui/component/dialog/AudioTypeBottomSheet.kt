/*
 * Composables for picking where call audio is played. AudioTypeBottomSheet reads the
 * CallViewModel's dialog flag and audio-source list and draws one AudioItem row per source inside
 * a sheet. Tapping a row sends that entry's AudioSource back to the view model, then calls the
 * same method the sheet uses on dismiss. AudioItem itself only draws a tappable row with an icon,
 * a label and an optional check mark. BottomSheet is a preview with local state and a single
 * button.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource
import com.zoho.zsiqavlibrary.theme.secondaryText
import com.zoho.zsiqavlibrary.theme.surface
import com.zoho.zsiqavlibrary.theme.surface1
import com.zoho.zsiqavlibrary.theme.surface3Alternative
import com.zoho.zsiqavlibrary.theme.whiteText
import com.zoho.zsiqavlibrary.theme.styles.DarkTheme
import com.zoho.zsiqavlibrary.ui.component.text.BodyText
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

/**
 * All parameters have defaults, so the preview can render it with no arguments. The row's look
 * comes only from the colours passed in, and the tap action is whatever onClick the caller
 * supplies.
 */
@Composable
@Preview
fun AudioItem(
    audioSourceName:String="",
    @DrawableRes icon: Int=R.drawable.ic_speaker_rounded,
    containerColor: Color = surface3Alternative,
    textColor: Color = whiteText,
    isChecked: Boolean = false,
    onClick: () -> Unit= {},
) {

    // The interaction source is remembered so the same one is kept across recompositions, and the
    // ripple state is not lost on each redraw.
    val interaction = remember { MutableInteractionSource() }

    // Background and click handler sit on the outer Row, so the whole 56dp row is the tap target
    // and the bounded white ripple is clipped to it.
    Row(
        modifier = Modifier
            .background(color = containerColor)
            .clickable(
                interactionSource = interaction,
                indication = ripple(bounded = true, color = whiteText),
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The clip comes before both backgrounds, so each fill is circular. surface1 is drawn
            // over surface.
            Box(modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(surface)
                .background(surface1),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = "Bottom Sheet Icon",
                    modifier = Modifier
                        .size(18.dp),
                    tint = textColor
                )
            }
            Spacer(modifier = Modifier.width(24.dp))
            // The text is measured after the icon box and spacer, so 0.9f is taken from the width
            // left. For example, with 300dp left, the text gets 270dp, leaving 30dp for the 24dp
            // check mark.
            BodyText(
                modifier = Modifier.fillMaxWidth(0.9f),
                text = audioSourceName
            )
            // The check mark is drawn only for the selected entry. Unselected rows have nothing
            // after the label.
            if (isChecked) Icon(
                painter = painterResource(id = R.drawable.ic_done),
                contentDescription = "Bottom Sheet Icon",
                modifier = Modifier
                    .size(24.dp),
                tint = DarkTheme.colors.seaGreen
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AudioTypeBottomSheet(viewModel: CallViewModel) {
    // The sheet is composed only while this flag is true. Otherwise nothing is emitted.
    if (viewModel.showAudioTypeDialog) {
        // changeAudioType is passed as the dismiss handler, so closing the sheet without choosing
        // calls the same method as the end of a selection.
        BottomSheetDefaults(
            onDismissRequest = viewModel::changeAudioType
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
            ) {
                item {  }
                viewModel.audioTypeList.let {
                    // Each row sends its own audioSource first and then calls changeAudioType. The
                    // selected source reaches the view model before the same call the dismiss path
                    // uses. All rows use secondaryText as the icon tint.
                    itemsIndexed(it) { _, item ->
                        AudioItem(
                            audioSourceName = item.audioSourceName,
                            icon = item.icon,
                            textColor = secondaryText,
                            isChecked = item.isChecked,
                            onClick = {
                                viewModel.sendAudioType(item.audioSource)
                                viewModel.changeAudioType()
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview keeps a sheet state, a coroutine scope, an open flag and a remembered three-entry
 * list, and lays out a column holding one button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun    BottomSheet(){
    val sheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()
    var isBottomSheetOpen by remember { mutableStateOf(false) }
    var bottomSheetItems by remember {
        mutableStateOf(
            listOf(
                AudioItem(
                    R.drawable.ic_bluetooth,
                    "Bullets Wireless Z",
                    true,
                    AudioSource.BLUETOOTH
                ),
                AudioItem(R.drawable.ic_phone_in_talk, "Microphone", false, AudioSource.EARPHONE),
                AudioItem(R.drawable.ic_speaker_rounded, "Speaker", false, AudioSource.SPEAKER)
            )
        )
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Main Content Button
        Button(onClick = {}) {

        }


    }
}
