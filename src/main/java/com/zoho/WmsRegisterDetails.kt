package com.zoho

import kotlinx.serialization.Serializable

/**
 * The WMS session the register call hands out: the session id, the extra id and the resource
 * session id that every wmsevent poll sends back.
 */
@Serializable
internal data class WmsRegisterDetails(
    val sId: String? = null,
    val extraId: String? = null,
    val rsID: String? = null
)
