/*
 * Callable that offers true to the controller state's booleanEventFlow without suspending.
 */
package com.zoho

class EmitTrueLambda(
    private val session: ConferenceController
) {
    operator fun invoke() {
        session.state.booleanEventFlow.tryEmit(true)
    }
}
