/*
 * Sets up a Ktor HttpClient by installing four plugins in order: JSON content negotiation, HTTP
 * timeout, default request settings built from the supplied WmsConfig, and logging. Each plugin
 * takes its settings from a separate configuration object passed to install.
 */
package com.zoho

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging

internal class WmsHttpClientConfigurer(private val sessionProvider: WmsConfig) : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.install(ContentNegotiation, JsonContentNegotiationConfig)
        config.install(HttpTimeout, InfiniteTimeoutConfigurer)
        config.install(DefaultRequest, WmsDefaultHeadersInstaller(sessionProvider))
        config.install(Logging, WmsHttpLoggingConfigurer)
    }
}
