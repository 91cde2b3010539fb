package payment.sdk.android.util

private val URL = Regex("https?://[^\\s)]+")

/**
 * Splits text into its pieces in order: each with true when it is an address, false otherwise.
 */
fun extractUrlsAndText(text: String): ArrayList<Pair<String, Boolean>> {
    val pieces = ArrayList<Pair<String, Boolean>>()
    var last = 0
    URL.findAll(text).forEach { match ->
        if (match.range.first > last) pieces.add(text.substring(last, match.range.first) to false)
        pieces.add(match.value to true)
        last = match.range.last + 1
    }
    if (last < text.length) pieces.add(text.substring(last) to false)
    return pieces
}
