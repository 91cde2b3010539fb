package com.zoho

import io.ktor.client.request.HttpRequestBuilder

/**
 * The log tag of a REST call: the API class and the last segment of the request path, e.g.
 * "ConferenceApi/initiate".
 */
internal fun requestLogTag(request: HttpRequestBuilder): String =
    "${ConferenceApi::class.simpleName}/${request.url.pathSegments.lastOrNull { it.isNotEmpty() } ?: ""}"
