/*
 * Transaction body that deletes one participant member matching the given key and value, with the
 * view type fixed to USER.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import app.cash.sqldelight.TransactionWithoutReturn

class TransactionBodyLambda(
    private val queries: ConferenceStore,
    private val key: String,
    private val value: String
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(p1: TransactionWithoutReturn) {
        queries.participantQueries.deleteMember(key, value, ViewType.USER)

    }
}
