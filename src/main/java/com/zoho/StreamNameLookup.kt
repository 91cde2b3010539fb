/*
 * Returns the user id for an SSRC, looked up by its decimal text.
 */
package com.zoho

internal class StreamNameLookup(private val target: DownStreamConnection) : (Long) -> String? {
    override fun invoke(ssrc: Long): String? = target.csrcUserIds[ssrc.toString()]
}
