package com.zoho;

import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestKt;

/**
 * Builds HTTP requests.
 */
public abstract class HttpRequestFactory {

    /**
     * Creates a request builder for the given URL.
     */
    public static HttpRequestBuilder buildRequest(String endpoint) {
        // Create an empty request builder.
        HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();
        // Set its url.
        HttpRequestKt.url(httpRequestBuilder, endpoint);

        // Only the URL is set. The method stays at Ktor's default of GET unless the caller changes
        // it.
        return httpRequestBuilder;
    }
}
