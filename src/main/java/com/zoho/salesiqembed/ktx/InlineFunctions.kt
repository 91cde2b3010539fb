/*
 * Serializes the JsonObject returned by block, which starts from an empty object, into a request
 * body with a UTF-8 JSON media type.
 */
package com.zoho.salesiqembed.ktx

import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal fun buildRequestBody(block: JsonObject.() -> JsonObject): RequestBody =
    block(JsonObject()).toString().toRequestBody(
        "application/json; charset=utf-8".toMediaTypeOrNull()
    )
