package com.zoho.zsiqavlibrary.ui.main.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zoho.rtcplatform.ResourceIds

/**
 * States of a call as the call screen shows them: value is the label's string, icon the drawable
 * shown before it (none when null). The host may rename the queue state through its value.
 */
enum class CallState(@StringRes var value: Int, @DrawableRes val icon: Int? = null) {
    NONE(ResourceIds.string.call_state_calling),
    INCOMING_CALL(ResourceIds.string.call_state_incoming),
    CONNECTING(ResourceIds.string.call_state_connecting),
    RECONNECTING(ResourceIds.string.call_state_reconnecting, ResourceIds.drawable.ic_info_gray),
    CONNECTED(ResourceIds.string.call_state_connected),
    CALLING(ResourceIds.string.call_state_calling),
    RINGING(ResourceIds.string.call_state_ringing),
    NO_RESPONSE(ResourceIds.string.call_state_no_response, ResourceIds.drawable.ic_info_black),
    USER_BUSY(ResourceIds.string.call_state_user_busy, ResourceIds.drawable.ic_info_black),
    CALL_FAILED(ResourceIds.string.call_state_failed, ResourceIds.drawable.ic_info_black),
    ON_HOLD(ResourceIds.string.call_state_on_hold, ResourceIds.drawable.ic_lanlanix_av_hold),
    QUEUE(ResourceIds.string.call_state_queue, ResourceIds.drawable.ic_chat_duration);
}
