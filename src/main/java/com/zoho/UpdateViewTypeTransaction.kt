/*
 * Wraps a participant view-type update as a SQLDelight transaction body, so the write runs inside
 * the transaction the caller opens on ConferenceStore.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

internal class UpdateViewTypeTransaction(
    private val database: ConferenceStore,
    private val meetingId: String,
    private val userId: String,
    private val viewType: ViewType
) : Function1<TransactionWithoutReturn, kotlin.Unit> {
    override fun invoke(transaction: TransactionWithoutReturn): kotlin.Unit {
        // Passes meetingId, userId and viewType to the participant update query in that order.
        database.participantQueries.updateViewType(meetingId, userId, viewType)
    }
}
