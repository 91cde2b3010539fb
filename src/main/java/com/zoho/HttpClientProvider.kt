package com.zoho

import io.ktor.client.HttpClient

internal class HttpClientProvider(private val config: WmsConfig) : () -> HttpClient {
    /**
     * Each call builds a new HttpClient from config. Nothing is cached or shared between calls.
     */
    override fun invoke(): HttpClient = HttpClient(HttpClientConfigurer(config))
}
