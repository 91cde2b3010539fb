/*
 * Wraps a copy of the map, so later changes to the source do not reach the SdkResponse.
 */
package com.lannotix.fortpaymentsdk.utils

import com.lannotix.fortpaymentsdk.domain.model.SdkResponse

object MapUtils {
    fun collectResponseFromHashMap(map: Map<String, Any?>): SdkResponse =
        SdkResponse().apply { responseMap = HashMap(map) }
}
