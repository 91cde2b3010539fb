/*
 * Routes Ktor HTTP client log lines to DebugLogger under its own tag.
 */
package com.zoho

import io.ktor.client.plugins.logging.Logger

internal object HttpClientLogger : Logger {
    override fun log(message: String) {
        DebugLogger.debug(tag = "HttpClientRTCP", message = message)
    }
}
