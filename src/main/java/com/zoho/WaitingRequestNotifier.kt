/*
 * Calls the supplied block once with the fixed string WaitingRequestMemberEntity.
 */
package com.zoho

class WaitingRequestNotifier : ((String) -> Unit) -> Unit {
    override fun invoke(block: (String) -> Unit) {
        block("WaitingRequestMemberEntity")
    }
}
