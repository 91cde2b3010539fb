/*
 * Reports a call state change through MobilistenCallsApisHelper, passing null as its second
 * argument and returning whatever that call returns.
 */
package com.zoho.livechat.android.modules.calls.domain

import com.zoho.livechat.android.modules.calls.domain.api.impl.MobilistenCallsApisHelper
import com.zoho.zsiqcore.av.model.enumTypes.CallState

internal fun updateCallStateChange(
    callState: CallState
) = MobilistenCallsApisHelper.updateCallStateChange(callState, null)
