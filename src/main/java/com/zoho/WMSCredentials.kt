/*
 * Holds WMS credentials; authType and osCode fall back to defaults.
 */
package com.zoho

data class WMSCredentials(
    val token: String,
    val authType: String = "13",
    val osCode: String = "ANDROID",
    val dName: String,
)
