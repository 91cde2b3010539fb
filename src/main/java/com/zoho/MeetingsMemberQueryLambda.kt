package com.zoho

/**
 * Calls the given callback once with the fixed key "MeetingsMemberEntity".
 */
internal object MeetingsMemberQueryLambda : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(p1: Function1<String, Unit>) {
        p1("MeetingsMemberEntity")
    }
}
