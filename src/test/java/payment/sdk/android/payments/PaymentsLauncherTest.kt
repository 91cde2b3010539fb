/*
 * Drives the card payment flow end to end under Robolectric. A bare host activity registers the
 * app's launcher, and Screens.next starts the NGenius activity and then the page that it opens in
 * turn. ComposeScreen fills the card form through its semantics, and returnResult hands each
 * result back up that chain to the callback. The gateway runs for the length of each test and
 * decides how each order ends. The tests compare the whole outcome list in call order.
 */
package payment.sdk.android.payments

import android.app.Application
import androidx.activity.ComponentActivity
import com.selrino.home.sidemenu.wallet.ngenius.NGeniusCallback
import com.selrino.home.sidemenu.wallet.ngenius.NGeniusPaymentActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import payments.ComposeScreen
import payments.Screens
import stubs.payments.PaymentPageGatewayStub

/**
 * The card payment page as the wallet, receipt and upfront screens open it: their
 * NGeniusPaymentActivity launcher with the backend's sdk_token, the page's card form, and the
 * outcome back to their NGeniusCallback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PaymentsLauncherTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own gateway and an empty
     * outcome list.
     */
    private val gateway = PaymentPageGatewayStub()
    /**
     * Holds one entry per callback call, in order: "success", "cancel", or "failure: " plus the
     * reason (a null reason gives "failure: null").
     */
    private val outcome = mutableListOf<String>()

    @Before
    fun setUp() {
        // Runs before the gateway starts, so the lookup that prepare forces happens before
        // anything else in the test.
        Screens.prepare()
        gateway.start()
    }

    @After
    fun tearDown() = gateway.stop()

    /** Opens the payment page for sdkToken from a screen that registered the app's launcher. */
    private fun openPaymentPage(sdkToken: String): Pair<Screens.Started<NGeniusPaymentActivity>, Screens.Started<PaymentsActivity>> {
        // The launcher has to be registered while the host is only created, because
        // activity-result launchers must be registered before the activity reaches STARTED.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val launcher = NGeniusPaymentActivity.createLauncher(host.get(), object : NGeniusCallback {
            override fun onSuccess() {
                outcome += "success"
            }

            override fun onCancel() {
                outcome += "cancel"
            }

            override fun onFailure(reason: String?) {
                outcome += "failure: $reason"
            }
        })
        host.start().resume()
        launcher.launch(sdkToken)
        // The host starts the NGenius activity for result, and that activity in turn starts
        // PaymentsActivity, which is the page with the card form.
        val nGenius = Screens.next<NGeniusPaymentActivity>(host.get())
        return nGenius to Screens.next(nGenius.activity)
    }

    /** Pays the order of sdkToken by card on the page; the page closes with the outcome. */
    private fun payByCard(sdkToken: String, number: String = "4111111111111111") {
        val (nGenius, page) = openPaymentPage(sdkToken)
        val screen = ComposeScreen(page.activity)
        // The page loads the order asynchronously. 25000 minor units in SAR shows as "Pay 250.00
        // SAR".
        Screens.waitFor("the order's amount") { screen.has("Pay 250.00 SAR") }
        // Before any card data is entered, the pay button must be disabled.
        assertFalse(screen.isEnabled("Pay 250.00 SAR"))
        screen.type("Card Number", number)
        screen.type("MM/YY", "1239")
        screen.type("CVV", "123")
        screen.type("Cardholder Name", "Sara Ali")
        // Validation may settle over later frames, so the test polls rather than checking once.
        Screens.waitFor("pay to be enabled") { screen.isEnabled("Pay 250.00 SAR") }
        screen.click("Pay 250.00 SAR")
        // The page's result must reach the NGenius activity first. Only then does that activity
        // finish and pass its own result to the host, whose callback appends to outcome.
        page.returnResult()
        nGenius.returnResult()
    }

    @Test
    fun capturedPaymentReachesOnSuccess() {
        gateway.setOutcome("CAPTURED")
        val token = gateway.createOrder(25000, "SAR")
        payByCard(token)
        assertEquals(listOf("success"), outcome)
        // The gateway must also record the order as captured, not just report success to the app.
        assertEquals("CAPTURED", gateway.stateOf(token))
    }

    @Test
    fun declinedPaymentReachesOnFailureWithTheReason() {
        // No outcome is set here, so the gateway's default applies, which this test expects to be
        // a decline with the reason "Declined by the issuer".
        payByCard(gateway.createOrder(25000, "SAR"))
        assertEquals(listOf("failure: Declined by the issuer"), outcome)
    }

    @Test
    fun reviewAndPartialOutcomesCountAsFailures() {
        val states = listOf("AUTHORISED", "POST_AUTH_REVIEW", "PARTIALLY_AUTHORISED", "PARTIAL_AUTH_DECLINED", "PARTIAL_AUTH_DECLINE_FAILED")
        // Every pass opens a fresh host and a new order, and outcome keeps growing across the
        // passes.
        for (state in states) {
            gateway.setOutcome(state)
            payByCard(gateway.createOrder(25000, "SAR"))
        }
        // Five states give five entries. AUTHORISED reaches onSuccess, and each of the other four
        // reaches onFailure with a null reason.
        assertEquals(listOf("success") + List(4) { "failure: null" }, outcome)
    }

    @Test
    fun incompleteCardKeepsPayDisabled() {
        val (_, page) = openPaymentPage(gateway.createOrder(25000, "SAR"))
        val screen = ComposeScreen(page.activity)
        Screens.waitFor("the order's amount") { screen.has("Pay 250.00 SAR") }
        // This number differs from the default card only in its last digit. Even with every other
        // field filled, pay must stay disabled.
        screen.type("Card Number", "4111111111111112")
        screen.type("MM/YY", "1239")
        screen.type("CVV", "123")
        screen.type("Cardholder Name", "Sara Ali")
        // "1239" typed into MM/YY shows as "12/39". Seeing that text tells the test the form has
        // processed its input.
        Screens.waitFor("the form to settle") { screen.has("12/39") }
        assertFalse(screen.isEnabled("Pay 250.00 SAR"))
    }

    @Test
    fun amexCvvKeepsFocusUntilItsFourthDigit() {
        val (nGenius, page) = openPaymentPage(gateway.createOrder(25000, "SAR"))
        val screen = ComposeScreen(page.activity)
        Screens.waitFor("the order's amount") { screen.has("Pay 250.00 SAR") }
        // This number is shown with the AMEX brand, whose CVV takes four digits.
        screen.type("Card Number", "378282246310005")
        screen.type("CVV", "123")
        Screens.waitFor("the card's brand") { screen.has("AMEX") }
        // Three digits are not a full CVV for this brand, so focus must stay on the CVV field.
        assertFalse(screen.isFocused("Cardholder Name"))
        screen.type("CVV", "1234")
        Screens.waitFor("focus to move to the name") { screen.isFocused("Cardholder Name") }
        // Leaves the page so that both activities finish. This test does not check the outcome.
        page.activity.onBackPressedDispatcher.onBackPressed()
        page.returnResult()
        nGenius.returnResult()
    }

    @Test
    fun leavingThePageReachesOnCancel() {
        val (nGenius, page) = openPaymentPage(gateway.createOrder(25000, "SAR"))
        Screens.waitFor("the card form") { ComposeScreen(page.activity).has("Card Number") }
        page.activity.onBackPressedDispatcher.onBackPressed()
        page.returnResult()
        nGenius.returnResult()
        assertEquals(listOf("cancel"), outcome)
    }

    @Test
    fun unknownOrderCodeReachesOnFailure() {
        val token = JSONObject(gateway.createOrder(25000, "SAR")).apply {
            // Replaces everything after the first "code=" in payPageUrl, so "…code=abc&x=1"
            // becomes "…code=forged" and any later parameters are dropped too.
            put("payPageUrl", getString("payPageUrl").replaceAfter("code=", "forged"))
        }.toString()
        val (nGenius, page) = openPaymentPage(token)
        page.returnResult()
        nGenius.returnResult()
        assertEquals(1, outcome.size)
        // The gateway rejects the unknown code with HTTP 401, and that status reaches onFailure as
        // the start of the reason.
        assert(outcome.single().startsWith("failure: Gateway answered 401"))
    }
}
