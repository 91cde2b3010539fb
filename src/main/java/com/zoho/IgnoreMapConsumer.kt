/*
 * A shared consumer that accepts any map and does nothing with it.
 */
package com.zoho


class IgnoreMapConsumer : Function1<Map<*, *>, Unit> {
    override fun invoke(map: Map<*, *>) {
        // No-op
    }

    companion object {
        val instance = IgnoreMapConsumer()
    }
}
