package com.lannotix.fortpaymentsdk.domain.model

/**
 * Where a client-side error came from: the network, the SDK itself or the server's answer.
 */
enum class ErrorEnum {
    CONNECTION,
    INTERNAL,
    EXTERNAL
}
