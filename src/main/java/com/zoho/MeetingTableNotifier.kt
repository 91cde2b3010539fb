/*
 * Reports the single table name MeetingsMemberEntity to the emit callback it receives.
 */
package com.zoho

import kotlin.Unit

public object MeetingTableNotifier : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("MeetingsMemberEntity")
    }
}
