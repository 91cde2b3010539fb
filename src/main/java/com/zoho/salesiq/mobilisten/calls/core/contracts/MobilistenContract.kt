package com.zoho.salesiq.mobilisten.calls.core.contracts

import android.app.Application
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState

/**
 * What the chat SDK tells the public calls API: its api, and changes of the call.
 */
interface MobilistenContract {
    fun onCallViewOpened()

    fun onCallViewClosed()

    fun setApiInterface(application: Application, mobilistenApi: MobilistenApi)

    fun onCallStatusChanged(callState: CallState?, callAction: CallAction?)

    fun onQueuePositionChanged(conversationId: String, position: Int)
}
