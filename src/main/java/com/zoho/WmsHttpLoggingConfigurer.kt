package com.zoho

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging

object WmsHttpLoggingConfigurer : (Logging.Config) -> Unit {
    override fun invoke(configuration: Logging.Config) {
        configuration.logger = RtcpHttpLogger
        // LogLevel.ALL logs headers and bodies of every call, so sanitizing headers below matters.
        configuration.level = LogLevel.ALL
        // mask the values of headers matched by the filter in the logs
        configuration.sanitizeHeader(predicate = AccessHeaderFilter())
    }
}
