/*
 * Hands the table name MeetingsMemberEntity to emit, once per invocation.
 */
package com.zoho

object MeetingsMemberTableEmitterC : ((kotlin.String) -> Unit) -> Unit {
  override fun invoke(emit: (kotlin.String) -> Unit) {
    emit("MeetingsMemberEntity")
  }
}
