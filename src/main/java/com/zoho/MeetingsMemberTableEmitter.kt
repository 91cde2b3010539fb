/*
 * Passes the single table name MeetingsMemberEntity to the given emit callback, once per call.
 */
package com.zoho

public object MeetingsMemberTableEmitter : ((String) -> Unit) -> Unit {
  public override fun invoke(emit: (String) -> Unit) {
    emit("MeetingsMemberEntity")
  }
}
