/*
 * Builds the call screen in Jetpack Compose from one CallViewModel. MainScreen obtains the view
 * model and passes it to every section, and each section reads its call state and calls back into
 * it. The upper area stacks the background, profile image, progress spinner, top label, visitor
 * info and transfer message. Along the bottom, the action controls are chosen by callState, and
 * incoming calls branch further on incomingCallState. While dismissUIMessage is non-empty, the top
 * label and bottom actions give way to a snackbar showing that message. Bottom sheets and the
 * reply dialog are composed last so they draw above the rest.
 */
package com.zoho.zsiqavlibrary.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.theme.primaryText
import com.zoho.zsiqavlibrary.theme.surface
import com.zoho.zsiqavlibrary.theme.surface5
import com.zoho.zsiqavlibrary.theme.styles.DarkTheme
import com.zoho.zsiqavlibrary.ui.component.CallBackground
import com.zoho.zsiqavlibrary.ui.component.VisitorProfileImage
import com.zoho.zsiqavlibrary.ui.component.circularProgressBar.CircularProgress
import com.zoho.zsiqavlibrary.ui.component.dialog.AudioTypeBottomSheet
import com.zoho.zsiqavlibrary.ui.component.dialog.CustomReplyMessageDialog
import com.zoho.zsiqavlibrary.ui.component.icon.TopBarIcon
import com.zoho.zsiqavlibrary.ui.component.ripple.RippleAnimation
import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoBanner
import com.zoho.zsiqavlibrary.ui.component.text.CallInfoStatusLabel
import com.zoho.zsiqavlibrary.ui.component.text.BodyText
import com.zoho.zsiqavlibrary.ui.component.text.HeadingText
import com.zoho.zsiqavlibrary.ui.component.text.TitleSmallText
import com.zoho.zsiqavlibrary.ui.main.callActions.BeforeCallAcceptUI
import com.zoho.zsiqavlibrary.ui.main.callActions.MissedCallActions
import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.MoreActionBottomSheet
import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.OnGoingCallActions
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.IncomingCallState
import com.zoho.zsiqavlibrary.ui.main.state.isInComingCall

private const val TAG = "MainScreen"

@Composable
fun AnimateScreen(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // remember keeps one RippleAnimation across recompositions, so its animated alpha is not reset
    // each time the content redraws.
    val rippleAnimation = remember { RippleAnimation() }
    // The Unit key never changes, so the animation starts once when this composable enters
    // composition and is not restarted by recomposition.
    LaunchedEffect(Unit) {
        rippleAnimation.animate()
    }
    Box(
        modifier = modifier
            .wrapContentSize()
            .alpha(rippleAnimation.boxAlphaValue), contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

@Composable
internal fun BoxScope.BottomSection(
    model: CallViewModel, onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InfoBanner(model)
        Spacer(modifier = Modifier.height(24.dp))
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Picks the action controls for the current call state; states not listed render
            // nothing below the banner.
            when (model.callState) {
                // All of these in-call or pending states share the same ongoing-call controls.
                CallState.QUEUE, CallState.RECONNECTING, CallState.CONNECTED, CallState.CONNECTING, CallState.RINGING, CallState.CALLING, CallState.ON_HOLD -> {
                    OnGoingCallActions(onBackClick)
                }

                CallState.INCOMING_CALL -> {
                    InComingCall(model, onBackClick)
                }

                // clearMissedUI is called from the composition body, so it runs on every
                // recomposition while one of these end states is shown.
                CallState.NO_RESPONSE, CallState.USER_BUSY, CallState.CALL_FAILED -> {
                    model.clearMissedUI()
                    AnimateScreen {
                        MissedCallActions(model)
                    }
                }

                else -> {}
            }
        }
    }
}


@Composable
internal fun CallProgressUI(model: CallViewModel) {
    AVLogger.logView("TAG", "CallProgressUI: ${model.callState}")
    val isRuntimeGrantedAndNotIncoming =
        model.isRuntimePermissionGranted && (model.callState != CallState.INCOMING_CALL)
    if (isRuntimeGrantedAndNotIncoming) CircularProgress()
}

@Composable
internal fun InComingCall(model: CallViewModel, onBackClick: () -> Unit) {
    val context = LocalContext.current

    when (model.incomingCallState) {
        IncomingCallState.NONE -> {
            // The first argument is the negation of isDirectCall. The reply callback ignores its
            // argument and only opens the reply dialog.
            AnimateScreen {
                BeforeCallAcceptUI(!model.isDirectCall,
                    { state -> model.sendIncomingCallActionEvent(state) },
                    { _ -> model.showReplyMessageDialog(true) }
                )
            }
        }

        // Once accepted, the ongoing controls replace the accept buttons. The flag update, ring
        // stop and consent check run in the composition body, so they repeat on each recomposition
        // in this state.
        IncomingCallState.ACCEPT -> {
            AnimateScreen {
                OnGoingCallActions(onBackClick)
            }
            model.isOutgoingCall = false

            model.stopRingSound()
            model.checkAndShowRecordingConsent(context)
        }

        IncomingCallState.REJECT -> {
            // Nothing is drawn here: the back callback and the reject event run when this content
            // composes, in that order.
            AnimateScreen {
                onBackClick()
                model.sendRejectEvent()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun MainScreen(
    modifier: Modifier = Modifier,
    navBarHeight: Float = 0f,
    onBackClick: () -> Unit = {}
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same view
    // model survives recomposition.
    val viewModel: CallViewModel = viewModel()
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom
        ) {
            // weight(1f) gives this area all height left after the 118dp bottom spacer.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f), contentAlignment = Alignment.Center
            ) {
                CallBackground()
                VisitorProfileImage(viewModel.profileImage)
                CallProgressUI(viewModel)

                // The two columns below are stacked in the same Box, so the transfer message
                // overlays the region under the visitor info rather than following it.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.fillMaxHeight(0.085f))

                    // The back button and status label are hidden while a dismiss message is
                    // shown.
                    if (viewModel.dismissUIMessage.isEmpty()) {
                        TopLabelSection(viewModel, onBackClick)
                    }
                    Spacer(modifier = Modifier.fillMaxHeight(0.05f))
                    VisitorInfo(viewModel)
                }

                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                    // This spacer pushes the transfer message down to the lower part of the upper
                    // area.
                    Spacer(modifier = Modifier.fillMaxHeight(0.75f))

                    TransferMessage(viewModel)
                    Spacer(modifier = Modifier.fillMaxHeight(0.25f))
                }
            }

            //bottom for proper alignment
            Spacer(modifier = Modifier.height(118.dp))
        }


        // A non-empty dismiss message swaps the call actions for the snackbar.
        if (viewModel.dismissUIMessage.isEmpty()) {
            BottomSection(
                model = viewModel, onBackClick = onBackClick
            )
        } else {
            SnackBar(viewModel)
        }

        // Both sheets are composed on every pass, after the main content, so in this Box they draw
        // above it.
        AudioTypeBottomSheet(viewModel)
        MoreActionBottomSheet(viewModel)

        // The dialog is present only while the view model's flag is set; dismissing clears the
        // flag.
        if (viewModel.showReplyMessageDialog) {
            CustomReplyMessageDialog(
                replyMessages = viewModel.replyMessages,
                onDismissRequest = { viewModel.showReplyMessageDialog(false) },
                onClick = { reply -> onReplyMessage(viewModel, onBackClick, reply) },
            )
        }
    }
}

/**
 * Closes the dialog first, then sends the chosen reply, which may be null and is passed on
 * unchanged, and finally leaves the screen.
 */
private fun onReplyMessage(viewModel: CallViewModel, onBackClick: () -> Unit, reply: String?) {
    viewModel.showReplyMessageDialog(false)
    viewModel.replyMessageAction(reply)
    onBackClick()
}


@Composable
internal fun SnackBar(viewModel: CallViewModel) {
    Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {

        // clip comes before the backgrounds, so both fills take the rounded 8dp shape; surface5 is
        // painted over surface.
        Row(
            modifier = Modifier.fillMaxWidth().defaultMinSize(
                minHeight = 48.dp
            ).shadow(
                elevation = 8.dp, shape = MaterialTheme.shapes.medium
            ).clip(shape = RoundedCornerShape(8.dp)).background(surface)
                .background(surface5).padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_done),
                contentDescription = "Done icon",
                modifier = Modifier.size(20.dp),
                tint = DarkTheme.colors.seaGreen
            )
            Spacer(Modifier.width(10.dp))
            BodyText(text = viewModel.dismissUIMessage)
        }

    }
}

@Composable
internal fun TopLabelSection(model: CallViewModel, function: () -> Unit) {
    // In right-to-left layouts the back arrow is turned 180 degrees so it points toward the start
    // edge.
    val degrees = if (LocalLayoutDirection.current == LayoutDirection.Rtl) 180f else 0f
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // No back button during an incoming call. The click sets isBackActionClicked before
        // calling the callback, so the flag is already set when the callback runs.
        if (model.callState != CallState.INCOMING_CALL) TopBarIcon(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .rotate(degrees),
            backgroundColor = true,
            iconID = R.drawable.ic_action_back,
            contentDescription = "Back Icon",
            onClick = {
                model.isBackActionClicked = true
                function()
            },
        )
        // The status label is centred regardless of whether the back button is present.
        CallInfoStatusLabel(Modifier.align(Alignment.Center), model)
    }
}

@Composable
internal fun TransferMessage(model: CallViewModel) {
    if (!model.callState.isInComingCall()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty message draws nothing. Equal 45dp spacers on both sides keep the text
            // centred, and weight(1f) gives it the width between them.
            if (model.transferMessage.message.isNotEmpty()) Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(Modifier.width(45.dp))
                TitleSmallText(
                    Modifier.weight(1f),
                    model.transferMessage.message,
                    primaryText,
                    TextAlign.Center
                )
                Spacer(Modifier.width(45.dp))
            }

        }
    }
}

@Composable
internal fun VisitorInfo(model: CallViewModel) {
    AVLogger.logView("TAG", "VisitorInfo: ${model.endUsername}")
    val endUsername = model.endUsername;
    val endUserLocation = model.locationName;
    AVLogger.logView("TAG", "VisitorInfo: $endUserLocation")
    HeadingText(
        modifier = Modifier.padding(horizontal = 24.dp),
        text = endUsername,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
    // A fixed 12dp gap separates the name from the location.
    Spacer(modifier = Modifier.height(12.dp))
    BodyText(
        modifier = Modifier.padding(horizontal = 24.dp),
        text = endUserLocation,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
