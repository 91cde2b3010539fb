/*
 * Converts Kotlin Result values, thrown exceptions and nested results into
 * RTCPMeetingsClientResult, and converts an Error back into RTCPMeetingsClientException.
 */
@file:JvmName("RTCPMeetingsClientResultKt")

package com.zoho.rtcplatform.meetingsclient.domain

import com.zoho.MeetingsClientFailures.Companion.failure

@PublishedApi
internal fun <T> RTCPMeetingsClientResult<RTCPMeetingsClientResult<T>>.toRTCPMeetingsClientResultInternal(): RTCPMeetingsClientResult<T> =
    if (this.isSuccess())
        /**
         * A successful outer result with null data becomes a success that carries Unit.
         */
        this.data ?: RTCPMeetingsClientResult.success()
    else this.error?.run {
        RTCPMeetingsClientResult.failure<T>(this)
    } ?: failure("error occurred")

/**
 * runCatching catches any exception that block throws, and it becomes a failure whose message is
 * the exception's trimmed message.
 */
internal inline fun <T> buildRTCPMeetingsClientResult(block: () -> T): RTCPMeetingsClientResult<T> =
    runCatching { block() }.toRTCPMeetingsClientResult()

internal fun RTCPMeetingsClientResult.Error.toRTCPMeetingsClientException() = RTCPMeetingsClientException(message, cause)

internal fun <T> Result<T>.toRTCPMeetingsClientResult(): RTCPMeetingsClientResult<T> =
    if (isSuccess) {
        RTCPMeetingsClientResult.success(getOrNull() as T)
    } else {
        RTCPMeetingsClientResult.failure(
            exceptionOrNull()
                ?: RTCPMeetingsClientException("error occurred")
        )
    }
