/*
 * Each call passes the table name MeetingsMemberEntity to the emitter it receives, exactly once.
 */
package com.zoho

class MemberTableNotifierA : Function1<Function1<String, Unit>, Unit> {
    companion object {
        val INSTANCE = MemberTableNotifierA()
    }
    override fun invoke(emitter: Function1<String, Unit>) {
        emitter("MeetingsMemberEntity")
    }
}
