/*
 * Passes the MeetingsMemberEntity table name to the supplied callback, once per call.
 */
package com.zoho

object MeetingsMemberTableNotifierAlt : ((String) -> Unit) -> Unit {
    override fun invoke(value: (String) -> Unit) {
        value("MeetingsMemberEntity")
    }
}
