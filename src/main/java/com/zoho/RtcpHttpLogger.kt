/*
 * Sends Ktor HTTP client log messages to DebugLogger.debug under the HttpWMSClientRTCP tag.
 */
package com.zoho

import io.ktor.client.plugins.logging.Logger

internal object RtcpHttpLogger : Logger {
    public override fun log(message: String) {
        DebugLogger.debug("HttpWMSClientRTCP", message)
    }
}
