/*
 * Holds two Tap transaction statuses, each with its exact string value.
 */
package com.selrino.utility

enum class TapUserStatus(val status: String) {
    INITIATED("INITIATED"),
    CAPTURED("CAPTURED")
}
