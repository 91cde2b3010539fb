/*
 * Hands the fixed table name "MeetingsMemberEntity" to whatever callback it is given.
 */
package com.zoho

private object ClearAllNotifier : ((String) -> Unit) -> Unit {
    override fun invoke(it: (String) -> Unit) {
        it("MeetingsMemberEntity")
    }
}
