/*
 * Passes the table name MeetingsMemberEntity to emit once per call.
 */
package com.zoho

public val MeetingsMemberTableEmitter: (emit: (String) -> Unit) -> Unit = { emit ->
  emit("MeetingsMemberEntity")
}
