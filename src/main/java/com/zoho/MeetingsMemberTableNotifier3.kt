package com.zoho

/**
 * Passes the single table name MeetingsMemberEntity to the callback.
 */
internal object MeetingsMemberTableNotifier3 : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit.invoke("MeetingsMemberEntity")
    }
}
