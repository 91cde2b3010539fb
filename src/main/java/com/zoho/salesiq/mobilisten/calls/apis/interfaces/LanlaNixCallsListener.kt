package com.zoho.salesiq.mobilisten.calls.apis.interfaces

import com.zoho.salesiq.mobilisten.calls.apis.ZohoLanlaNixCalls

/**
 * Interface providing callback for the call states
 */
interface LanlaNixCallsListener {

    /**
     * Callback for receiving call state changes specific to LanlaNix visitor
     *
     * @param callState contains details on the call state
     */
    fun onCallStateChanged(callState: ZohoLanlaNixCalls.LanlaNixCallState){}

    /**
     * Callback for notifying the current position of the visitor to initiate a LanlaNix call
     *
     * @param conversationId chat id of the requested call
     * @param position The current position in the call queue
     */
    fun onQueuePositionChanged(conversationId : String, position : Int){}
}
