package payment.sdk.android.core

/**
 * Terms of a Visa instalment plan as the gateway sends them: text with addresses in it, lines
 * written as "\n".
 */
data class TermsAndCondition(val text: String) {
    fun formattedText(): String = text.replace("\\n", "\n").trim()
}
