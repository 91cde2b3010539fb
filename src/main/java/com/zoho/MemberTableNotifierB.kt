/*
 * On each invocation it reports MeetingsMemberEntity as the affected table through the supplied
 * emitter.
 */
package com.zoho

class MemberTableNotifierB : Function1<Function1<String, Unit>, Unit> {
    companion object {
        val INSTANCE = MemberTableNotifierB()
    }
    override fun invoke(emitter: Function1<String, Unit>) {
        emitter("MeetingsMemberEntity")
    }
}
