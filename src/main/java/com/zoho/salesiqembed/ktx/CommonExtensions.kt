@file:OptIn(ExperimentalContracts::class)

package com.zoho.salesiqembed.ktx

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.zoho.livechat.android.utils.LiveChatUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

fun Any?.isNotNull(): Boolean {
    contract { returns(true) implies (this@isNotNull != null) }
    return this != null
}

fun Any?.isNull(): Boolean {
    contract { returns(false) implies (this@isNull != null) }
    return this == null
}

@JvmName("isNotNullValue")
fun isNotNull(value: Any?): Boolean {
    contract { returns(true) implies (value != null) }
    return value != null
}

@JvmName("isNullValue")
fun isNull(value: Any?): Boolean {
    contract { returns(false) implies (value != null) }
    return value == null
}

fun CharSequence?.isNotNullAndEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullAndEmpty != null) }
    return !this.isNullOrEmpty()
}

@JvmName("isNotNullAndEmptyValue")
fun isNotNullAndEmpty(value: CharSequence?): Boolean {
    contract { returns(true) implies (value != null) }
    return !value.isNullOrEmpty()
}

fun Boolean?.orFalse(): Boolean = this ?: false

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Int?.isGreaterThan(other: Int): Boolean = this != null && this > other

/**
 * A number is truncated; a string is parsed; anything else, or text that is not a number, is 0.
 */
fun Any?.toIntOrZero(): Int = when (this) {
    is Number -> toInt()
    is String -> trim().toIntOrNull() ?: trim().toDoubleOrNull()?.toInt() ?: 0
    else -> 0
}

fun Any?.toLongOrZero(): Long = when (this) {
    is Number -> toLong()
    is String -> trim().toLongOrNull() ?: trim().toDoubleOrNull()?.toLong() ?: 0L
    else -> 0L
}

/**
 * Time of day of a millisecond timestamp, as "h:mm a".
 */
fun Long.formattedTime(): String = SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(this))

/**
 * Sizes in bytes as B, KB or MB with one decimal where it matters, e.g. 10485760 gives "10 MB".
 */
fun Long.toFormattedFileSize(): String {
    val units = arrayOf("B", "KB", "MB", "GB")
    var size = toDouble()
    var unit = 0
    while (size >= 1024 && unit < units.size - 1) {
        size /= 1024
        unit++
    }
    val text = if (size % 1.0 == 0.0) size.toLong().toString() else String.format(Locale.US, "%.1f", size)
    return "$text ${units[unit]}"
}

/**
 * True when the text is made only of emoji (reactions), ignoring spaces.
 */
fun String?.containsReactions(): Boolean {
    val text = this?.filterNot { it.isWhitespace() } ?: return false
    if (text.isEmpty()) return false
    var index = 0
    while (index < text.length) {
        val codePoint = text.codePointAt(index)
        val isEmoji = codePoint >= 0x1F000 || codePoint in 0x2600..0x27BF || codePoint == 0x200D || codePoint in 0xFE00..0xFE0F
        if (!isEmoji) return false
        index += Character.charCount(codePoint)
    }
    return true
}

/**
 * Replaces the HTML entities the server escapes with their characters.
 */
fun unEscapeHtml(text: String): String = text
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace("&quot;", "\"")
    .replace("&#39;", "'")
    .replace("&#x27;", "'")
    .replace("&nbsp;", " ")
    .replace("&amp;", "&")

fun <T> Gson.fromJsonSafe(json: JsonElement?, classOfT: Class<T>): T? = try {
    fromJson(json, classOfT)
} catch (e: Exception) {
    LiveChatUtil.log(e)
    null
}

fun <T> Gson.fromJsonSafe(json: String?, classOfT: Class<T>): T? = try {
    fromJson(json, classOfT)
} catch (e: Exception) {
    LiveChatUtil.log(e)
    null
}

/**
 * Markdown markers found in the text: "bold" for *text*, "italic" for _text_, "strike" for
 * ~text~, "code" for `text` and "link" for [text](url). Null when there are none.
 */
fun String.getMarkdowns(): ArrayList<String>? {
    val found = arrayListOf<String>()
    if (Regex("\\*[^*\\n]+\\*").containsMatchIn(this)) found.add("bold")
    if (Regex("(^|\\s)_[^_\\n]+_").containsMatchIn(this)) found.add("italic")
    if (Regex("~[^~\\n]+~").containsMatchIn(this)) found.add("strike")
    if (Regex("`[^`\\n]+`").containsMatchIn(this)) found.add("code")
    if (Regex("\\[[^]]+]\\([^)]+\\)").containsMatchIn(this)) found.add("link")
    return found.takeIf { it.isNotEmpty() }
}
