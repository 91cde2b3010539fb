/*
 * Returns true only for these two exact, case-sensitive header names.
 */
package com.zoho

class AccessHeaderFilter : (String) -> Boolean {
    override fun invoke(header: String): Boolean =
        header == "x-client-access-token" || header == "x-rtcp-access-key"
}
