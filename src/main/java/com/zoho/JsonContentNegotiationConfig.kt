/*
 * Installs the shared ResponseMapper.json settings into a Ktor ContentNegotiation config, so the
 * client uses that JSON format.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

internal object JsonContentNegotiationConfig : (ContentNegotiation.Config) -> Unit {
    override fun invoke(config: ContentNegotiation.Config) {
        config.json(ResponseMapper.json)
    }
}
