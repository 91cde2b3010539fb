/*
 * Configures a Ktor HTTP client by installing JSON content negotiation, request timeouts, default
 * request settings and logging.
 */
package com.zoho

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging

internal class ConferenceApiHttpClientConfigurer(
    val tokenStore: ConferenceApi
) : (HttpClientConfig<*>) -> Unit {

    override fun invoke(config: HttpClientConfig<*>) {
        config.install(ContentNegotiation, JsonConfigInstaller)
        config.install(HttpTimeout, HttpTimeoutConfig.instance)
        // This is the only plugin setup here that uses state from this instance: tokenStore is
        // passed into the DefaultRequest configuration.
        config.install(DefaultRequest, ConferenceApiDefaultHeadersInstaller(tokenStore))
        config.install(Logging, ConferenceApiHttpLoggingConfigurer)
    }
}
