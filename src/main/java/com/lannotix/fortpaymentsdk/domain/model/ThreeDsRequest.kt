package com.lannotix.fortpaymentsdk.domain.model

/**
 * The SDK token of the payment and the token the 3-D Secure page returned with.
 */
data class ThreeDsRequest(val sdkToken: String, val responseToken: String)
