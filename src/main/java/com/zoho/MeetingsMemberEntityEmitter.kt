/*
 * Hands the table name "MeetingsMemberEntity" to the given emit callback once per call.
 */
package com.zoho

internal object MeetingsMemberEntityEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("MeetingsMemberEntity")
  }
}
