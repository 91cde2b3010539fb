/*
 * Sets a JSON content type, a JSON Accept header and an Authorization header on a Ktor default
 * request builder.
 */
package com.zoho

import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

internal class WmsDefaultHeadersInstaller(
    private val config: WmsConfig
    ) : Function1<DefaultRequestBuilder, Unit> {
        override fun invoke(p1: DefaultRequestBuilder) {
            p1.header(HttpHeaders.ContentType, ContentType.Application.Json)
            p1.header(HttpHeaders.Accept, "application/json")
            // Credentials are read on every invoke, so the header carries the token current at
            // that moment, sent as it is.
            val token = config.getCredentials().token
            p1.header(HttpHeaders.Authorization, token)
        }
    }
