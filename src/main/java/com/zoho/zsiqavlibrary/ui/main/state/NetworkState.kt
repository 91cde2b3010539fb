/*
 * Network states, each pairing a string resource with an optional drawable icon.
 */
package com.zoho.zsiqavlibrary.ui.main.state

import com.zoho.rtcplatform.ResourceIds

enum class NetworkState(val value: Int, val icon: Int? = null) {
    WAITING_FOR_NETWORK(ResourceIds.string.waiting_for_network, ResourceIds.drawable.ic_info_gray);
}
