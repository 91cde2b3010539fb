/*
 * Renders the card number as a single-line numeric TextField; each edit is filtered before
 * onValueChange gets it, and cardDetail decides the trailing brand text.
 */
package payment.sdk.android.payments.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import payment.sdk.android.cardpayment.card.PaymentCard
import payment.sdk.android.cardpayment.theme.SDKTextFieldColors

/**
 * The card number field; characters matching one of excludePatterns (Regex) are dropped, and the
 * detected brand shows at the end.
 */
@Composable
internal fun CardNumberTextField(
    cardNumber: String,
    cardDetail: PaymentCard?,
    excludePatterns: Set<Any?>,
    onValueChange: (String) -> Unit,
) {
    // Entries of excludePatterns that aren't Regex are skipped, and the rest remove their matches
    // in turn: with [^0-9 ], the input 4111-1111 becomes 41111111. With no brand the trailing slot
    // is null and stays empty.
    TextField(
        value = cardNumber,
        onValueChange = { text ->
            onValueChange(excludePatterns.filterIsInstance<Regex>().fold(text) { acc, regex -> acc.replace(regex, "") })
        },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(text = "Card Number") },
        trailingIcon = cardDetail?.let { { Text(text = it.brand) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = SDKTextFieldColors(),
    )
}
