/*
 * Builds a new Ktor HttpClient from WmsConfig on each invoke.
 */
package com.zoho

import io.ktor.client.HttpClient

internal class WmsHttpClientProvider(private val config: WmsConfig) : () -> HttpClient {
    override fun invoke(): HttpClient = HttpClient(WmsHttpClientConfigurer(config))
}
