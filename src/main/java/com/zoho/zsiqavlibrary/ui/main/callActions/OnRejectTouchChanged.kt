/*
 * Handles touch changes on the reject control by setting acceptTouched to the opposite of the
 * reported touch state and logging it.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.runtime.MutableState
import com.zoho.zsiqavlibrary.common.AVLogger

internal class OnRejectTouchChanged(private val rejectTouched: MutableState<Boolean>, private val acceptTouched: MutableState<Boolean>): (Boolean) -> Unit {
    override fun invoke(isTouched: Boolean) {
        // If rejectTouched is false, the call returns without changing the accept state.
        if (rejectTouched.value) {
            acceptTouched.value = !isTouched
            AVLogger.logView("TAG","BeforeCallAcceptUI: isAcceptTouched:${acceptTouched.value}")
        }
    }
}
