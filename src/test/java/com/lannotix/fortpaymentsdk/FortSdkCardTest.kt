/*
 * Runs card payments through the whole chain of screens against a local gateway. The gateway is
 * served by an in-process HttpServer on a free port, and the app's settings point at it through
 * the CUSTOM environment. startPayment builds LannoTixActivity from a parsed LannotixResponse that
 * carries a freshly issued SDK token, and Screens.next picks up each screen that the previous one
 * starts. payByCard fills the card form and answers the 3-D Secure page by posting its form
 * directly, then replays the redirect into the web view's client. It closes the screens innermost
 * first, so each result reaches the screen that opened it, and deliver finally waits for
 * LannoTixActivity to finish and returns its result code.
 */
package com.lannotix.fortpaymentsdk

import android.app.Activity
import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.selrino.data.models.subscriptions.LannotixResponse
import com.selrino.home.sidemenu.wallet.lannotix.LannoTixActivity
import com.selrino.utility.PreferenceUtility
import com.sun.net.httpserver.HttpServer
import com.lannotix.fortpaymentsdk.presentation.init.InitSecureConnActivity
import com.lannotix.fortpaymentsdk.presentation.pay.CcPaymentActivity
import com.lannotix.fortpaymentsdk.presentation.response.CcResponseActivity
import com.lannotix.fortpaymentsdk.presentation.threeds.ThreeDsActivity
import com.lannotix.fortpaymentsdk.views.FortView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import payments.Screens
import stubs.payments.FortGatewayStub
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL

/**
 * Card payment as the upfront payment starts it: PrePaymentBottomFragment opens LannoTixActivity
 * with the backend's LannotixResponse, which calls registerCallback (request code 63920) with the
 * app's payment server setting; then the card screen, 3-D Secure, the response page, and the
 * result back through LannoTixActivity's callback (RESULT_OK paid, RESULT_CANCELED failed,
 * RESULT_FIRST_USER left).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FortSdkCardTest {

    private val gateway = FortGatewayStub()
    /**
     * Port 0 lets the system choose a free port; setUp reads the port actually bound from
     * server.address when writing the app setting.
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Screens.prepare()
        // Mounted before start, so the gateway's routes answer from the first request on.
        gateway.mount(server, "/payments/lannotix/")
        server.start()
        // the CUSTOM environment of the app's settings, pointing at the stand-in
        PreferenceUtility.saveStringPreferencesOneValue(app, "KEY_CUSTOM_URL", "http://127.0.0.1:${server.address.port}/", "KEY_ENVIRONMENT_PREF_NAME")
        PreferenceUtility.setEnvironment("CUSTOM")
        Screens.initWorkManager(app)
    }

    @After
    fun tearDown() = server.stop(0)

    /** The backend's answer for an upfront payment of 100 SAR, with a token for this device. */
    private fun startPayment(deviceId: String = FortSdk.getDeviceId(app)): Pair<ActivityController<LannoTixActivity>, Screens.Started<InitSecureConnActivity>> {
        // The token is issued for the given device id, which defaults to this device's id;
        // tokenOfAnotherDeviceEndsFailed passes another id to get a mismatch. The amount 10000 is
        // what the card screen later shows as 100.00 SAR.
        val token = gateway.issueSdkToken(deviceId, "10000", "SAR", "REF-7")
        val response = Gson().fromJson(
            """{"command":"PURCHASE","customer_email":"driver@example.com","iso_total":10000,"iso_currency":"~",
               "language":"en","merchant_reference":"REF-7","sdk_token":"$token","payment_method":"lannotix"}""",
            LannotixResponse::class.java
        )
        // setup() takes LannoTixActivity through its lifecycle, during which it starts the SDK's
        // first screen; Screens.next reads that screen from it.
        val screen = Robolectric.buildActivity(LannoTixActivity::class.java, LannoTixActivity.getIntent(app, response)).setup()
        return screen to Screens.next(screen.get())
    }

    private fun CcPaymentActivity.fill(number: String) {
        findViewById<FortView>(R.id.etCardNumberView).setText(number)
        findViewById<FortView>(R.id.etCardExpiry).setText("12/39")
        findViewById<FortView>(R.id.etCardCvv).setText("123")
        findViewById<FortView>(R.id.cardHolderNameView).setText("Sara Ali")
        findViewById<View>(R.id.btnPay).performClick()
    }

    /** The payment screens close; LannoTixActivity gets their result and closes with its own. */
    private fun deliver(init: Screens.Started<InitSecureConnActivity>): Int {
        // The init screen's result is handed back first; the wait then polls until
        // LannoTixActivity has finished, and its result code is what the upfront payment screen
        // would see.
        init.returnResult()
        Screens.waitFor("LannoTixActivity to finish") { init.parent.isFinishing }
        return shadowOf(init.parent).resultCode
    }

    /** Payment through the card screen and the bank's 3-D Secure page; the response page shows the outcome. */
    private fun payByCard(): Pair<String, Int> {
        val (_, init) = startPayment()
        val card = Screens.next<CcPaymentActivity>(init.activity)
        assertEquals("100.00 SAR", card.activity.findViewById<TextView>(R.id.amountTV).text.toString())
        // A number that passes the local check, unlike 4111111111111112 in the invalid-number
        // test.
        card.activity.fill("4111111111111111")

        val threeDs = Screens.next<ThreeDsActivity>(card.activity)
        val webView = threeDs.activity.findViewById<WebView>(R.id.webView)
        // the customer confirms on the bank's page (what the web view shows), which returns to process3DsMobile
        val html = URL(shadowOf(webView).lastLoadedUrl).readText()
        // The form's action and its hidden ref field are extracted by regex; the !! operators make
        // the test fail at once if the page lacks either one.
        val action = Regex("action=\"([^\"]+)\"").find(html)!!.groupValues[1]
        val ref = Regex("name=\"ref\" value=\"([^\"]+)\"").find(html)!!.groupValues[1]
        val confirm = URL(action).openConnection() as HttpURLConnection
        confirm.instanceFollowRedirects = false
        confirm.requestMethod = "POST"
        confirm.doOutput = true
        // Sent as a form body with redirects off, so the Location header with the return address
        // can be read below.
        confirm.outputStream.use { it.write("ref=$ref".toByteArray()) }
        val back = confirm.getHeaderField("Location")
        // Replaying the return address as a page start is what lets ThreeDsActivity see the
        // return; its result is collected on the next line.
        shadowOf(webView).webViewClient.onPageStarted(webView, back, null)
        threeDs.returnResult()

        // The response page is started by the card screen, not by the 3-D Secure screen, so it is
        // looked up from card.activity.
        val responsePage = Screens.next<CcResponseActivity>(card.activity)
        val status = responsePage.activity.findViewById<TextView>(R.id.responseStatusHintTV).text.toString()
        // Tapping the container dismisses the response page. Results are then returned innermost
        // first, response page and then card screen, before deliver does the same for the init
        // screen.
        responsePage.activity.findViewById<View>(R.id.responseContainerRL).performClick()
        responsePage.returnResult()
        card.returnResult()
        return status to deliver(init)
    }

    @Test
    fun approvedCardPaymentEndsPaid() {
        gateway.setApprove(true)
        // The response page's text and LannoTixActivity's result code are checked together as one
        // pair.
        assertEquals("Payment successful" to Activity.RESULT_OK, payByCard())
    }

    @Test
    fun declinedCardPaymentEndsFailed() {
        // Without setApprove the same path ends with the failed text and RESULT_CANCELED.
        assertEquals("Payment failed" to Activity.RESULT_CANCELED, payByCard())
    }

    @Test
    fun invalidCardNumbersAreRefusedBeforePaying() {
        val (_, init) = startPayment()
        val card = Screens.next<CcPaymentActivity>(init.activity)
        val numberLayout = card.activity.findViewById<FortView>(R.id.etCardNumberView)
            .findViewById<TextInputLayout>(R.id.inputLayout)

        card.activity.fill("4111111111111112") // wrong check digit: refused on the phone
        assertEquals("Invalid card number", numberLayout.error.toString())

        // This number passes the local check, so the server is asked; the two waits let that call
        // and the resulting error arrive before the assertion.
        card.activity.fill("6011111111111117") // a brand the server doesn't take
        Screens.waitFor("the server's card check") { gateway.calls().contains("FortAPI/sdk/checkCardNumber") }
        Screens.waitFor("the error") { numberLayout.error != null }
        assertEquals("Invalid card number", numberLayout.error.toString())
        // No payment call reached the gateway, and the card screen stays open.
        assertFalse(gateway.calls().contains("FortAPI/sdk/process"))
        assertFalse(card.activity.isFinishing)
    }

    @Test
    fun tokenOfAnotherDeviceEndsFailed() {
        val (_, init) = startPayment(deviceId = "another-device")
        // No card screen is opened; for a token issued to another device, the init screen's result
        // alone ends the flow as failed.
        assertEquals(Activity.RESULT_CANCELED, deliver(init))
        assertEquals("00009", gatewayAnswer(init)["response_code"])
    }

    @Test
    fun leavingTheCardScreenEndsLeft() {
        val (_, init) = startPayment()
        val card = Screens.next<CcPaymentActivity>(init.activity)
        // Going back from the card screen yields RESULT_FIRST_USER, which is kept apart from a
        // failed payment's RESULT_CANCELED.
        card.activity.onBackPressedDispatcher.onBackPressed()
        card.returnResult()
        assertEquals(Activity.RESULT_FIRST_USER, deliver(init))
    }

    /**
     * Reads the gateway's response map from the init screen's result extra; if the extra is
     * missing, the cast throws instead of failing an assertion.
     */
    private fun gatewayAnswer(init: Screens.Started<InitSecureConnActivity>) =
        (shadowOf(init.activity).resultIntent.getSerializableExtra(FortSdk.EXTRA_SDK_RESPONSE) as SdkResponse).responseMap
}
