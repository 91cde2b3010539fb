/*
 * Handles touch changes on the accept control by setting rejectTouched to the opposite of the
 * reported touch state and logging the new value.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.runtime.MutableState
import com.zoho.zsiqavlibrary.common.AVLogger

internal class OnAcceptTouchChanged (private val acceptTouched: MutableState<Boolean>, private val rejectTouched: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isTouched: Boolean) {
        // If acceptTouched is false, the call does nothing and leaves the reject state unchanged.
        if (acceptTouched.value) {
            rejectTouched.value = !isTouched
            AVLogger.logView("TAG","BeforeCallAcceptUI: isRejectTouched:${rejectTouched.value}")
        }
    }
}
