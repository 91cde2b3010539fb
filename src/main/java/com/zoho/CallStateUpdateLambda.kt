package com.zoho

suspend fun reportCallState(
        timestamp: Long,
        subCategory: SubCategory,
        logLevel: LogLevel2,
        logDetail: TextValue,
        resUuidUpdateNeeded: Boolean
    ) {
        // The arguments are passed through by name, and resUuidUpdateNeeded becomes
        // isResUUIDUpdateNeeded.
        reportMessage(
            logTime = timestamp,
            subCategory = subCategory,
            logLevel = logLevel,
            logDetail = logDetail,
            isResUUIDUpdateNeeded = resUuidUpdateNeeded
        )
    }
