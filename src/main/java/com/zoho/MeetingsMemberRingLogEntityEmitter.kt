/*
 * Hands the table name "MeetingsMemberRingLogEntity" to the given emit callback once per call.
 */
package com.zoho

internal object MeetingsMemberRingLogEntityEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("MeetingsMemberRingLogEntity")
  }
}
