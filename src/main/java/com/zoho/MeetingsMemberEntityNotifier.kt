/*
 * Calls emit exactly once, with the table name "MeetingsMemberEntity".
 */
package com.zoho

internal object MeetingsMemberEntityNotifier : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("MeetingsMemberEntity")
  }
}
