package com.zoho

import io.ktor.client.HttpClient

internal class HttpClientProvider2(private val config: ConferenceApi) : () -> HttpClient {
    /**
     * Each call builds a new HttpClient; nothing is cached or shared between calls.
     */
    override fun invoke(): HttpClient = HttpClient(HttpClientConfigurer2(config))
}
