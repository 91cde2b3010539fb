/*
 * Renders the expiry as a TextField that rewrites every edit before passing it on, and calls
 * onDone from the keyboard's Done action.
 */
package payment.sdk.android.payments.view

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import payment.sdk.android.cardpayment.theme.SDKTextFieldColors

/**
 * The expiry field: up to four digits shown as MM/YY.
 */
@Composable
internal fun ExpiryDateTextField(
    modifier: Modifier,
    expiryDate: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onDone: () -> Unit,
) {
    // Non-digits are dropped and at most four digits are kept, with a slash after the second digit
    // once a third exists: typing 1225 gives 12/25, and 1 gives 1. The cursor always goes to the
    // end, so an edit in the middle moves it there.
    TextField(
        value = expiryDate,
        onValueChange = { value ->
            val digits = value.text.filter { it.isDigit() }.take(4)
            val text = if (digits.length > 2) digits.take(2) + "/" + digits.drop(2) else digits
            onValueChange(TextFieldValue(text, TextRange(text.length)))
        },
        modifier = modifier,
        label = { Text(text = "MM/YY") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        colors = SDKTextFieldColors(),
    )
}
