/*
 * Sets Json options: indented output, lenient parsing, unknown keys skipped, alternative names
 * off, null properties left out.
 */
package com.zoho

import kotlinx.serialization.json.JsonBuilder

class JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.prettyPrint = true
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
        builder.useAlternativeNames = false
        builder.explicitNulls = false
    }
}
