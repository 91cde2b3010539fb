/*
 * Transaction body that sets one participant's member type, looked up by conference id and user
 * id; the transaction handle it receives is not used.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

class SetMemberTypeTransaction(
    val database: ConferenceStore,
    val memberType: MemberType,
    val confId: String,
    val userId: String,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.participantQueries.setMemberType(
            memberType = memberType,
            confId = confId,
            userId = userId
        )
    }
}
