package com.zoho.livechat.android.modules.calls.domain

import android.app.Activity
import android.content.pm.ActivityInfo
import com.zoho.zsiqcore.av.contracts.ZSIQAVInitializer
import com.zoho.zsiqcore.av.model.enumTypes.CallState

/**
 * Screen behaviour during a call.
 */
object CallUtil {

    /**
     * The call screen stays in portrait while a call is live; other screens follow the device.
     */
    @JvmStatic
    fun setScreenOrientation(callState: CallState, activity: Activity) {
        if (!ZSIQAVInitializer.isCallScreen(activity)) return
        activity.requestedOrientation = when (callState) {
            CallState.NONE, CallState.CALL_FAILED, CallState.NO_RESPONSE, CallState.USER_BUSY -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
