/*
 * Invokes emit once with the MeetingsMemberEntity table name and nothing else.
 */
package com.zoho

private object MeetingsMemberTableEmitter2 : (((String) -> Unit) -> Unit) {
  override fun invoke(emit: ((String) -> Unit)): Unit = emit("MeetingsMemberEntity")
}
