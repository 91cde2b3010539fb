/*
 * Transaction body that writes one member's role through participantQueries.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole

/**
 * Transaction body that stores the role of a member.
 */
internal class InsertMemberRoleTransaction(
    private val queries: ConferenceStore,
    private val role: MemberRole,
    private val memberId: String,
    private val memberName: String,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        // Passes memberId as confId and memberName as userId, along with role.
        queries.participantQueries.setRole(
            confId = memberId,
            userId = memberName,
            role = role,
        )
    }
}
