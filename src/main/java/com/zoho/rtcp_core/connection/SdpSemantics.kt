/*
 * Module-side SDP semantics, mapped by RtcConfiguration onto the native values of the same name.
 */
package com.zoho.rtcp_core.connection

enum class SdpSemantics {
    PLAN_B,
    UNIFIED_PLAN
}
