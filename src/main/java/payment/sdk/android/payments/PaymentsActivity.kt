/*
 * Runs one hosted card payment as an activity. onCreate reads the request from the intent and
 * shows a loading text while PaymentsApi authorises on an IO thread; after that, Screen composes
 * the amount and the card fields. order and busy are Compose state that both the coroutines and
 * Screen use, so each change recomposes the form. Every ending, success or error, goes through
 * finishWith, and PaymentsLauncher turns that into a PaymentsResult.
 */
package payment.sdk.android.payments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.sdk.android.cardpayment.card.CardDetector
import payment.sdk.android.cardpayment.card.PaymentCard
import payment.sdk.android.payments.view.PaymentsFieldsContent

/**
 * The card payment screen of a hosted order: authorises, shows the amount and the card form,
 * pays, and ends with the order's state. Back cancels.
 */
class PaymentsActivity : ComponentActivity() {

    /**
     * Holds the access token that authorize sets and payByCard sends, so on this instance the two
     * calls must run in that order.
     */
    private val api = PaymentsApi()
    private val order = mutableStateOf<PaymentsApi.Order?>(null)
    /**
     * Starts true so Pay is off until the order arrives; pay sets it true again while the card is
     * being sent.
     */
    private val busy = mutableStateOf(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a request the screen ends at once as FAILED with that message; returning here
        // skips setContent.
        val request = PaymentsLauncher.request(intent) ?: return finishWith(null, "No payment request")
        setContent { MaterialTheme { Surface(Modifier.fillMaxSize()) { Screen() } } }
        lifecycleScope.launch {
            try {
                order.value = withContext(Dispatchers.IO) { api.authorize(request) }
                busy.value = false
            } catch (e: Exception) {
                // Any failure, such as a gateway status that the api turns into an IOException,
                // ends the screen as FAILED with the exception's message.
                finishWith(null, e.message)
            }
        }
    }

    private fun pay(number: String, expiry: String, cvv: String, name: String) {
        // Ignored while the order is still loading.
        val current = order.value ?: return
        busy.value = true
        lifecycleScope.launch {
            try {
                val outcome = withContext(Dispatchers.IO) { api.payByCard(current, number, expiry, cvv, name) }
                // A null state from the gateway becomes FAILED in finishWith, and the gateway's
                // message then describes the failure.
                finishWith(outcome.state, outcome.message)
            } catch (e: Exception) {
                finishWith(null, e.message)
            }
        }
    }

    private fun finishWith(state: String?, error: String?) {
        // Always RESULT_OK, so the launcher reports Cancelled only for a back press, which leaves
        // the default RESULT_CANCELED with no data.
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(PaymentsResult.EXTRA_STATE, state ?: "FAILED").putExtra(PaymentsResult.EXTRA_ERROR, error)
        )
        finish()
    }

    @Composable
    private fun Screen() {
        val current = order.value
        if (current == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(text = "Loading…") }
            return
        }
        val cardNumber = remember { mutableStateOf("") }
        val expiry = remember { mutableStateOf(TextFieldValue("")) }
        val cvv = remember { mutableStateOf("") }
        val name = remember { mutableStateOf("") }
        val card = remember { mutableStateOf<PaymentCard?>(null) }
        val payEnabled = remember { mutableStateOf(false) }
        // Built once with no keys, so the button text keeps the amount from the first composition.
        val fields = remember {
            PaymentsFieldsContent(
                excludePatterns = setOf(Regex("[^0-9 ]")),
                lastFieldRequester = FocusRequester(),
                lastFieldText = name,
                onPay = ::pay,
                cardNumberText = cardNumber,
                expiryDateValue = expiry,
                cvcText = cvv,
                cardState = card,
                expiryRequester = FocusRequester(),
                cardDetector = CardDetector(),
                cvvRequester = FocusRequester(),
                cvvFocused = mutableStateOf(false),
                payEnabled = payEnabled,
                payButtonText = "Pay ${current.amount}",
            )
        }
        // Pay stays off while a payment is on its way.
        val complete = !busy.value && card.value != null &&
            expiry.value.text.replace("/", "").length == 4 &&
            cvv.value.length in 3..4 &&
            name.value.isNotBlank()
        // Copies complete into payEnabled after each composition commits. For example, an expiry
        // of 12/25 counts as four digits, and a CVV of 3 or 4 digits passes whatever the card
        // brand.
        SideEffect { payEnabled.value = complete }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(text = current.amount, fontSize = 24.sp)
            fields()
        }
    }

    internal companion object {
        const val EXTRA_REQUEST = "payment.sdk.android.REQUEST"
    }
}
