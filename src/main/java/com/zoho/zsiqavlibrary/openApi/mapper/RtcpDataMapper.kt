/*
 * Copies every core RTCP field into this library's RTCP model by position, so the argument order
 * must match that constructor.
 */
package com.zoho.zsiqavlibrary.openApi.mapper

import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData

fun ZSIQAVRtcpData.toAVAVRtcpData() = com.zoho.zsiqavlibrary.av.data.model.ZSIQAVRtcpData(
    userName,
    appName,
    packageName,
    clientOtp,
    callKey,
    userId,
    conversationId,
    mediaId,
    authToken,
    recordingType,
    isIncoming,
    baseUrl
)
