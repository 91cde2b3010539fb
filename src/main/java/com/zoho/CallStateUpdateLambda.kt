package com.zoho

suspend fun reportCallState(
        timestamp: Long,
        subCategory: SubCategory,
        logLevel: LogLevel,
        logDetail: TextValue,
        resUuidUpdateNeeded: Boolean
    ) {
        // resUuidUpdateNeeded marks a network call, whose log entry waits for its action id.
        RtcpAnalytics.reportMessage(
            timestamp,
            subCategory,
            logLevel,
            logDetail,
            isNetworkCall = resUuidUpdateNeeded
        )
    }
