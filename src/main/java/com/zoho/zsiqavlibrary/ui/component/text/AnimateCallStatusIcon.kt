package com.zoho.zsiqavlibrary.ui.component.text

import androidx.compose.runtime.MutableState

import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isCallFailed

import kotlinx.coroutines.delay

/**
 * Updates the status icon right away when the label is visible; otherwise waits briefly and,
 * if the label is still hidden, shows it with the current call state icon.
 */
internal suspend fun animateCallStatusIcon(
    model: CallViewModel,
    callStatusIcon: Int?,
    animatedVisibility: MutableState<Boolean>,
    icon: MutableState<Int?>,
) {
    if (animatedVisibility.value) {
        // A failed call always shows the failed icon instead of callStatusIcon.
        icon.value = if (model.callState.isCallFailed()) CallState.CALL_FAILED.icon else callStatusIcon
    } else {
        delay(500)
        // Checked again after the 500 ms wait because something else may have shown the label
        // meanwhile.
        if (animatedVisibility.value.not()) {
            icon.value = model.callState.icon
            animatedVisibility.value = true
        }
    }
}
