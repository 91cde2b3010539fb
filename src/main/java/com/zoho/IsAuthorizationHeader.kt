/*
 * Matches a header name against Ktor's Authorization constant using case-sensitive string
 * equality.
 */
package com.zoho

import io.ktor.http.HttpHeaders

object IsAuthorizationHeader : Function1<String, Boolean> {
    override fun invoke(value: String): Boolean =
        value == HttpHeaders.Authorization
}
