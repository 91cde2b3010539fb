package com.zoho

/**
 * Stateless singleton. Its output is exactly TimeLogEvent.toString().
 */
internal object ToStringMapper: ((TimeLogEvent) -> String) {
    override fun invoke(p1: TimeLogEvent): String {
        return p1.toString()
    }
}
