/*
 * Acts as the cleanup result of a DisposableEffect for the call status label: when the effect
 * leaves composition, it logs the call state and hands the captured icon and visibility states to
 * animateCallStatusIcon.
 */
package com.zoho.zsiqavlibrary.ui.component.text

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CallInfoStatusLabelDisposable(
    private val model: CallViewModel,
    private val scope: CoroutineScope,
    private val callStatusIcon: Int?,
    private val animatedVisibility: MutableState<Boolean>,
    private val icon: MutableState<Int?>,
) : DisposableEffectResult {

    override fun dispose() {
        AVLogger.logView("CallStatusLabel", "DisposableEffect: ON_DISPOSE ${model.callState}")
        // dispose cannot suspend, so the delayed icon update runs in a coroutine on the given
        // scope; if that scope is already cancelled, the update never runs.
        scope.launch {
            animateCallStatusIcon(model = model, callStatusIcon = callStatusIcon, animatedVisibility = animatedVisibility, icon = icon)
        }
    }
}
