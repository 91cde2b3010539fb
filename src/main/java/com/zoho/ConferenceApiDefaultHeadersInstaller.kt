/*
 * Sets the default headers for requests built through a Ktor DefaultRequestBuilder: JSON content
 * type and accept, identity encoding, then a user agent and x-bundle-id taken from the
 * ConferenceApi.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

internal class ConferenceApiDefaultHeadersInstaller(
    private val meetingsApiHandler: ConferenceApi
) : (DefaultRequestBuilder) -> Unit {
    override fun invoke(requestBuilder: DefaultRequestBuilder) {
        requestBuilder.header(HttpHeaders.ContentType, ContentType.Application.Json)
        requestBuilder.header(HttpHeaders.Accept, "application/json")
        // identity asks the server to send the response body uncompressed.
        requestBuilder.header(HttpHeaders.AcceptEncoding, "identity")

        // Both values are read from the ConferenceApi each time this runs, not captured at
        // construction.
        val userAgent = meetingsApiHandler.userAgent
        // The three headers above are already set when an empty value throws.
        if (userAgent.isEmpty()) {
            throw RTCPMeetingsClientException("User agent must not be empty")
        }
        requestBuilder.header(HttpHeaders.UserAgent, userAgent)
        val packageName = meetingsApiHandler.packageName
        if (packageName.isEmpty()) {
            throw RTCPMeetingsClientException("Package name must not be empty")
        }
        requestBuilder.header("x-bundle-id", packageName)
    }
}
