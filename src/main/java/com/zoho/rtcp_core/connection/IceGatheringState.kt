/*
 * Three ICE gathering states, declared from New through Complete.
 */
package com.zoho.rtcp_core.connection

enum class IceGatheringState {
    New,
    Gathering,
    Complete
}
