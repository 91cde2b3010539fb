package com.zoho.zsiqavlibrary.av.data.model

import com.zoho.zsiqcore.av.model.RingingTimerConfig

/**
 * The library's working copy of the call's user data; the session updates its fields as the host
 * reports them, and marks it ended when the call is over.
 */
data class ZSIQAVMetaData(
    var mediaId: String? = null,
    var name: String? = null,
    var location: String? = null,
    var conversationId: String? = null,
    var profileImage: Any? = null,
    var userEmail: String? = null,
    var isDirectCall: Boolean = false,
    var isTransferCall: Boolean = false,
    var ringingTimerConfig: RingingTimerConfig? = null,
    var callEnded: Boolean = false
)
