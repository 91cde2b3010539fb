package com.zoho;

import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger;

import kotlin.ExceptionsKt;

public abstract class ExceptionLogging {

    /**
     * Appends the exception's stack trace to the builder and logs the result as an error under the given tag.
     */
    public static void logException(Throwable exception, StringBuilder stringBuilder, RTCPMeetingsClientLogger logger, String tag) {
        // The trace is appended after whatever the caller already put in the builder, so the log
        // shows that prefix and then the trace.
        stringBuilder.append(ExceptionsKt.stackTraceToString(exception));
        logger.logE(tag, stringBuilder.toString());
    }
}
