package payment.sdk.android.cardpayment.card

/**
 * A card brand recognised from the number's first digits, with its CVV length.
 */
enum class PaymentCard(val brand: String, val cvvLength: Int) {
    Visa("VISA", 3),
    MasterCard("MASTERCARD", 3),
    AmericanExpress("AMEX", 4),
}
