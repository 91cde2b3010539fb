/*
 * Passes the single table name MeetingsMemberEntity to the supplied emit callback.
 */
package com.zoho

public val meetingsMemberEntityQueryEmitter: (emit: (String) -> Unit) -> Unit = { emit ->
  emit("MeetingsMemberEntity")
}
