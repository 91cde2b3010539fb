package com.zoho.salesiqembed.ktx

/**
 * Text known to hold Base64 data.
 */
@JvmInline
value class Base64String(val value: String)
