/*
 * Draws the card entry form: a card number field, then expiry and CVV side by side, a cardholder
 * name field and a pay button. All text and card state live in MutableState objects supplied by
 * the caller, so the caller owns and reads the values while this class writes them from edit
 * callbacks. Focus moves forward through the supplied FocusRequesters: a detected card moves to
 * expiry, the expiry Done action moves to CVV, and a CVV of the card's length moves to the name
 * field. Whether paying is possible comes from payEnabled, which this class only reads. On a
 * click, onPay receives the cleaned-up field values.
 */
package payment.sdk.android.payments.view

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import payment.sdk.android.cardpayment.card.CardDetector
import payment.sdk.android.cardpayment.card.PaymentCard
import payment.sdk.android.cardpayment.theme.SDKTextFieldColors
import payment.sdk.android.sdk.R

// Payment fields content
internal class PaymentsFieldsContent(
  private val excludePatterns: Set<Any?>,
  private val lastFieldRequester: FocusRequester,
  private val lastFieldText: MutableState<String>,
  private val onPay: (String, String, String, String) -> Unit,
  private val cardNumberText: MutableState<String>,
  private val expiryDateValue: MutableState<TextFieldValue>,
  private val cvcText: MutableState<String>,
  private val cardState: MutableState<PaymentCard?>,
  private val expiryRequester: FocusRequester,
  private val cardDetector: CardDetector,
  private val cvvRequester: FocusRequester,
  private val cvvFocused: MutableState<Boolean>,
  private val payEnabled: MutableState<Boolean>,
  private val payButtonText: String,
) : @Composable () -> Unit {
  /**
   * Must run inside a composition. Reading each state's value while composing makes Compose
   * recompose this content whenever any of those states changes.
   */
  @Composable
  override fun invoke() {
    Column(
      modifier = Modifier
        .padding(horizontal = 8.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // Both values are read once per recomposition and passed down, so the card field shows the
      // latest text and the latest detected card together.
      val cardNumber = cardNumberText.value
      val cardNumberCard: PaymentCard? = cardState.value
      // cardState is replaced on every edit, so it follows the current text and becomes null again
      // whenever detect finds no card. The CVV length check further down relies on this.
      CardNumberTextField(
        cardNumber = cardNumber,
        cardDetail = cardNumberCard,
        excludePatterns = excludePatterns,
        onValueChange = { text: String ->
          cardNumberText.value = text
          cardState.value = cardDetector.detect(text)
          // Move on to the expiry date once a card has been detected
          if (cardState.value != null) {
            // expiryRequester is attached to the expiry field below, so this focuses the
            // expiry date. It fires on every edit while detect returns a card.
            expiryRequester.requestFocus()
          }
        },
      )

      // Both children use weight 1f, so expiry and CVV split the row's width equally, with an 8 dp
      // gap between them.
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
      ) {
        // The expiry field's Done action focuses cvvRequester, which is attached to the CVV
        // field.
        ExpiryDateTextField(
          modifier = Modifier
            .weight(1f)
            .focusRequester(expiryRequester),
          expiryDate = expiryDateValue.value,
          onValueChange = { newValue: TextFieldValue -> expiryDateValue.value = newValue },
          onDone = { cvvRequester.requestFocus() },
        )
        // CVV input is masked and uses a numeric keyboard. Its focus state is copied into
        // cvvFocused.
        TextField(
          value = cvcText.value,
          onValueChange = { newText: String ->
            cvcText.value = newText
            if (newText.length == cardState.value?.cvvLength) {
              // Focus moves to the cardholder name as soon as the text reaches the card's CVV
              // length, but only while a card is detected.
              lastFieldRequester.requestFocus()
            }
          },
          modifier = Modifier
            .weight(1f)
            .focusRequester(cvvRequester)
            .onFocusChanged { focusState ->
              cvvFocused.value = focusState.isFocused
            },
          label = { Text(text = "CVV") },
          visualTransformation = PasswordVisualTransformation(),
          keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
          colors = SDKTextFieldColors(),
        )
      }

      // The cardholder name is free text with the default keyboard and no length or format check.
      // It is the target of lastFieldRequester, which the CVV field uses to move focus here.
      TextField(
        value = lastFieldText.value,
        onValueChange = { newText: String -> lastFieldText.value = newText },
        modifier = Modifier
          .fillMaxWidth()
          .focusRequester(lastFieldRequester),
        label = { Text(text = "Cardholder Name") },
        colors = SDKTextFieldColors(),
      )
      // Fades between the SDK's pay button colour and gray whenever payEnabled changes. The empty
      // label is only the animation's debug name.
      val animatedColor = animateColorAsState(
        targetValue = if (payEnabled.value) colorResource(id = R.color.payment_sdk_pay_button_background_color) else Color.Gray,
        label = "",
      )
      // The enabled flag and the background both follow payEnabled. The background is drawn with
      // the same 15 percent rounded shape as the button so the two outlines line up. onPay gets,
      // in this order, the card number without spaces, the expiry text without its slash, then CVV
      // and name as typed. For example, "4111 1111 1111 1111" becomes "4111111111111111" and
      // "12/25" becomes "1225".
      TextButton(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 8.dp)
          .height(46.dp)
          .background(color = animatedColor.value, shape = RoundedCornerShape(15)),
        shape = RoundedCornerShape(15),
        enabled = payEnabled.value,
        onClick = {
          onPay(
            cardNumberText.value.replace(" ", ""),
            expiryDateValue.value.text.replace("/", ""),
            cvcText.value,
            lastFieldText.value,
          )
        },
        colors = ButtonDefaults.textButtonColors(
          contentColor = Color.White,
        ),
        content = {
          Text(
            text = payButtonText,
            fontSize = 18.sp,
            maxLines = 1,
          )
        },
      )
    }
  }
}
