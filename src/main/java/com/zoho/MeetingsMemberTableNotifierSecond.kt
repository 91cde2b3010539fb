/*
 * Hands the table name MeetingsMemberEntity to the callback once per invocation.
 */
package com.zoho

object MeetingsMemberTableNotifierSecond : ((String) -> Unit) -> Unit {
    override fun invoke(value: (String) -> Unit) = value("MeetingsMemberEntity")
}
