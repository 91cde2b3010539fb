/*
 * httpClient is a Lazy whose value WmsHttpClientProvider computes once, on first read.
 */
package com.zoho

internal class WmsConfig(val wmsUrl: String, val getCredentials: WmsClientFactory) {
    val httpClient = lazy(WmsHttpClientProvider(this))
}
