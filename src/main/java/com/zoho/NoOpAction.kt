package com.zoho

/**
 * A no-argument callback that does nothing.
 */
internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
