/*
 * Sets the request, socket and connect timeouts of a Ktor HttpTimeout configuration to
 * Long.MAX_VALUE, so such requests effectively never time out.
 */
package com.zoho

import io.ktor.client.plugins.HttpTimeout

internal object InfiniteTimeoutConfigurer : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(
        httpRequestTimeout: HttpTimeout.HttpTimeoutCapabilityConfiguration,
    ) {
        httpRequestTimeout.requestTimeoutMillis = Long.MAX_VALUE
        httpRequestTimeout.socketTimeoutMillis = Long.MAX_VALUE
        httpRequestTimeout.connectTimeoutMillis = Long.MAX_VALUE
    }
}
