package com.zoho

/**
 * Stateless singleton. Its output is exactly StateItem.toString().
 */
object ToStringMapper: ((StateItem) -> String) {
    override fun invoke(p1: StateItem): String {
        return p1.toString()
    }
}
