/*
 * Builds a new Ktor HttpClient, configured by ConferenceApiHttpClientConfigurer, on each call.
 */
package com.zoho

import io.ktor.client.HttpClient

internal class ConferenceApiHttpClientProvider(private val config: ConferenceApi) : () -> HttpClient {
    override fun invoke(): HttpClient = HttpClient(ConferenceApiHttpClientConfigurer(config))
}
