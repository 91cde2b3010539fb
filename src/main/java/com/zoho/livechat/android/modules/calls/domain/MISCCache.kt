package com.zoho.livechat.android.modules.calls.domain

import com.zoho.zsiqcore.av.model.enumTypes.CallState

/**
 * Call state the SDK keeps in memory.
 */
class MISCCache private constructor() {

    var recentCallState: CallState? = null

    companion object {
        @JvmStatic
        val instance: MISCCache = MISCCache()
    }
}
