/*
 * Invokes the given callback with the fixed table name "MeetingsMemberEntity".
 */
package com.zoho

object NotifyMemberTableChanged : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("MeetingsMemberEntity")
  }
}
