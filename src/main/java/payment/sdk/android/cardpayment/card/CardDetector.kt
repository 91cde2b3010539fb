package payment.sdk.android.cardpayment.card

/**
 * Tells the brand of a card number once it is complete: right length for the brand and a valid
 * Luhn check digit; null before that.
 */
class CardDetector {

    fun detect(cardNumber: String): PaymentCard? {
        val digits = cardNumber.replace(" ", "")
        if (!digits.all { it.isDigit() } || !luhn(digits)) return null
        val prefix2 = digits.take(2).toIntOrNull() ?: return null
        val prefix4 = digits.take(4).toIntOrNull() ?: return null
        return when {
            digits.startsWith("4") && digits.length in setOf(13, 16, 19) -> PaymentCard.Visa
            (prefix2 in 51..55 || prefix4 in 2221..2720) && digits.length == 16 -> PaymentCard.MasterCard
            (prefix2 == 34 || prefix2 == 37) && digits.length == 15 -> PaymentCard.AmericanExpress
            else -> null
        }
    }

    private fun luhn(digits: String): Boolean {
        if (digits.isEmpty()) return false
        val sum = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }
}
