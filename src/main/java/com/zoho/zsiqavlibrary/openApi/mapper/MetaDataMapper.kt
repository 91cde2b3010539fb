/*
 * Copies core call metadata into this library's ZSIQAVMetaData and rebuilds the ringing timer
 * config so neither timer value is null.
 */
package com.zoho.zsiqavlibrary.openApi.mapper

import com.zoho.zsiqcore.av.model.RingingTimerConfig
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData

fun ZSIQAVMetaData.toAVMetaData(): com.zoho.zsiqavlibrary.av.data.model.ZSIQAVMetaData {
    // Arguments are positional, so their order must match the target constructor. A null
    // ringingTimerConfig gives both timers the default.
    return com.zoho.zsiqavlibrary.av.data.model.ZSIQAVMetaData(
        mediaId,
        name,
        location,
        conversationId,
        profileImage,
        userEmail,
        isDirectCall,
        isTransferCall,
        // Missing timer values fall back to 60 seconds
        RingingTimerConfig(
            this.ringingTimerConfig?.directCallRingingValue
                ?: 60000L,
            this.ringingTimerConfig?.missedCallTimeout
                ?: 60000L
        )
    )
}
