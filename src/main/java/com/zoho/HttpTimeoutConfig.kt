/*
 * Configures Ktor's HttpTimeout plugin so that the request, socket and connect timeouts share one
 * 30-second limit; a shared instance serves as the install block.
 */
package com.zoho

import io.ktor.client.plugins.HttpTimeout

internal class HttpTimeoutConfig : Function1<HttpTimeout.HttpTimeoutCapabilityConfiguration, kotlin.Unit> {
    override fun invoke(install: HttpTimeout.HttpTimeoutCapabilityConfiguration): kotlin.Unit {
        // 30000 ms is 30 seconds; using one value keeps the three limits equal.
        val timeoutMillis = 30000L
        install.requestTimeoutMillis = timeoutMillis
        install.socketTimeoutMillis = timeoutMillis
        install.connectTimeoutMillis = timeoutMillis
    }
    public companion object {
        /**
         * Holds no state, so one shared instance can be reused across installs.
         */
        public val instance: HttpTimeoutConfig = HttpTimeoutConfig()
    }
}
