/*
 * Hands the table name MeetingsMemberEntity to the emit callback, once.
 */
package com.zoho

internal object MeetingsMemberTableEmitter4 : ((String) -> Unit) -> Unit {
  public override fun invoke(emit: (String) -> Unit) {
    emit.invoke("MeetingsMemberEntity")
  }
}
