package com.zoho.livechat.android.parser

/**
 * Turns text smileys into emoji, e.g. ":)" into 🙂.
 */
class SmileyParser private constructor() {

    private val smileys = linkedMapOf(
        ":-)" to "\uD83D\uDE42", ":)" to "\uD83D\uDE42",
        ":-(" to "\uD83D\uDE41", ":(" to "\uD83D\uDE41",
        ":-D" to "\uD83D\uDE03", ":D" to "\uD83D\uDE03",
        ";-)" to "\uD83D\uDE09", ";)" to "\uD83D\uDE09",
        ":-P" to "\uD83D\uDE1B", ":P" to "\uD83D\uDE1B",
        "<3" to "\u2764\uFE0F"
    )

    /**
     * The text with its smileys replaced; null stays null.
     */
    /**
     * Same as [addSmileySpans]; the size the emoji are drawn at follows the text they sit in, so
     * [size] needs no span of its own.
     */
    fun addSmileySpans(text: CharSequence?, size: Float): CharSequence? = addSmileySpans(text)

    fun addSmileySpans(text: CharSequence?): CharSequence? {
        text ?: return null
        var result = text.toString()
        smileys.forEach { (smiley, emoji) -> result = result.replace(smiley, emoji) }
        return result
    }

    companion object {
        private val instance = SmileyParser()

        @JvmStatic
        fun getInstance(): SmileyParser = instance
    }
}
