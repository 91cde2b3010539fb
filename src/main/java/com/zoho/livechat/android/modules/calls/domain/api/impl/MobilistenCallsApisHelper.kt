/*
 * Holds one optional MobilistenContract and forwards call status and queue position updates to it,
 * dropping status updates that repeat the last state and action pair.
 */
package com.zoho.livechat.android.modules.calls.domain.api.impl

import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenContract
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState

object MobilistenCallsApisHelper{

    private var previousCallState: CallState? = null
    private var previousCallAction: CallAction? = null

    var contract: MobilistenContract? = null

    @JvmStatic
    fun updateCallStateChange(
        callState: CallState?,
        callAction: CallAction?
    ) {
        // The comparison covers the pair, so a changed action alone still notifies, and the last
        // pair is recorded even while contract is null.
        if (previousCallState != callState || previousCallAction != callAction) {
            previousCallState = callState
            previousCallAction = callAction
            contract?.onCallStatusChanged(callState, callAction)
        }
    }

    @JvmStatic
    fun updateQueuePositionChanged(conversationId: String, position: Int) {
        contract?.onQueuePositionChanged(conversationId, position)
    }
}
