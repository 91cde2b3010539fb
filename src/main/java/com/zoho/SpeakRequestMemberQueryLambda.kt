package com.zoho

/**
 * Emits the table touched by a SpeakRequestMemberEntity query.
 */
internal object SpeakRequestMemberQueryLambda : Function1<Function1<String, Unit>, Unit> {
    /**
     * Only this one table name is emitted, so only its listeners are notified.
     */
    override fun invoke(emit: Function1<String, Unit>) {
        emit("SpeakRequestMemberEntity")
    }
}
