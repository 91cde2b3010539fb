package com.selrino.requests.details

import android.view.View
import androidx.appcompat.widget.AppCompatEditText

// Dispatches a click to one of several handlers, chosen by actionType.
class ActionClickListener(
    val actionType : Int,
    val target : Any,
    val firstArg : Any,
    val secondArg : Any,
    val thirdArg : Any
    ) : View.OnClickListener {

    override fun onClick(v : View) {
        // Each actionType needs its own argument types. The casts fail with ClassCastException
        // only when clicked, not when the listener is built. Action 0 submits the e-mail receipt
        // form; the chat SDK's own click handlers this class once also dispatched to stay in
        // that SDK.
        when (actionType) {
            0 -> RequestDetailsActivity.onReceiptFormSubmit(target as RequestDetailsActivity, firstArg as AppCompatEditText, secondArg as AppCompatEditText, thirdArg as AppCompatEditText, v)
        }
    }
}
