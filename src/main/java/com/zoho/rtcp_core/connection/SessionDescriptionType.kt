package com.zoho.rtcp_core.connection

/**
 * Type of a session description.
 */
enum class SessionDescriptionType {
    /**
     * These are the four description types of the JSEP offer/answer exchange.
     */
    Offer,
    Pranswer,
    Answer,
    Rollback
}
