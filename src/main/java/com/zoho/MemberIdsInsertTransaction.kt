/*
 * Inside a SQLDelight transaction, gives each entry of values a stage position equal to its index
 * plus one, so [a, b] get 1 and 2. Each entry is stored with the frame id at the same index of
 * freshMappedFrameIds. Afterwards it calls resetStagePositionExcept for roomOrFrameId with the
 * same values.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class MemberIdsInsertTransaction(
    val values: List<String>,
    val store: ConferenceStore,
    val roomOrFrameId: String,
    val freshMappedFrameIds: List<String>
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        // freshMappedFrameIds must be at least as long as values, or get throws
        // IndexOutOfBoundsException.
        this.values.forEachIndexed { index, value ->
            this.store.participantQueries.setStagePosition(
                index.toLong() + 1,
                this.freshMappedFrameIds.get(index),
                this.roomOrFrameId,
                value
            )
        }
        this.store.participantQueries.resetStagePositionExcept(
            this.roomOrFrameId,
            this.values
        )
    }
}
