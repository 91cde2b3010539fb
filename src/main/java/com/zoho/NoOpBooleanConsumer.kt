package com.zoho

/**
 * Singleton callback whose every call returns with no effect.
 */
object NoOpBooleanConsumer : (Boolean) -> Unit {
    // Ignores the value.
    override fun invoke(value: Boolean) {
    }
}
