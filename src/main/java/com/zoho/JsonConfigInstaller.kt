package com.zoho

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper

/**
 * Makes content negotiation use the same Json instance that RingPeerRequest decodes with.
 */
internal object JsonConfigInstaller : (ContentNegotiation.Config) -> Unit {
    override fun invoke(config: ContentNegotiation.Config) {
        config.json(ResponseMapper.json)
    }
}
