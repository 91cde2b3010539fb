/*
 * Calls the given callback once with the MeetingsMemberEntity table name.
 */
package com.zoho

object MeetingsMemberTableNotifier2 : ((String) -> Unit) -> Unit {
    override fun invoke(value: (String) -> Unit) {
        value("MeetingsMemberEntity")
    }
}
