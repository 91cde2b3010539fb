/*
 * Calls the given emitter once with MeetingsMemberEntity, naming that table as changed.
 */
package com.zoho

class MemberTableNotifierC : Function1<Function1<String, Unit>, Unit> {
    companion object {
        val INSTANCE = MemberTableNotifierC()
    }
    override fun invoke(emitter: Function1<String, Unit>) {
        emitter("MeetingsMemberEntity")
    }
}
