/*
 * Three bundle policy values, declared in order, carrying no extra data.
 */
package com.zoho.rtcp_core.connection

enum class BundlePolicy {
    Balanced,
    MaxBundle,
    MaxCompat,
}
