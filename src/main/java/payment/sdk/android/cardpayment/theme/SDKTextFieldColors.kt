/*
 * Builds the Material text field colours for the card form: one colour resource drives the focus
 * indicator, the focused label and the cursor, over a fixed light grey field background.
 */
package payment.sdk.android.cardpayment.theme

import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import payment.sdk.android.sdk.R

/**
 * The card form's field colours: light fields, the pay button colour for focus.
 */
@Composable
fun SDKTextFieldColors(): TextFieldColors {
    // Read on each composition, so the colour follows the app's resource value.
    val accent = colorResource(id = R.color.payment_sdk_pay_button_background_color)
    return TextFieldDefaults.textFieldColors(
        backgroundColor = Color(0xFFF5F5F5),
        focusedIndicatorColor = accent,
        focusedLabelColor = accent,
        cursorColor = accent,
    )
}
