/*
 * Wraps a single optional udf1 string, null by default.
 */
package com.selrino.data.models.subscriptions

data class Metadata(val udf1: String? = null)
