/*
 * Configures Ktor client logging to send full request and response details to HttpClientLogger,
 * masking the values of headers that AccessHeaderFilter matches.
 */
package com.zoho

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging

internal object ConferenceApiHttpLoggingConfigurer : (Logging.Config) -> Unit {
    override fun invoke(config: Logging.Config) {
        config.logger = HttpClientLogger
        config.level = LogLevel.ALL
        config.sanitizeHeader(
            predicate = AccessHeaderFilter()
        )
    }
}
