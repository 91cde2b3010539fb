package com.lannotix.fortpaymentsdk

import android.app.Activity
import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import payments.Screens
import stubs.payments.FortGatewayStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * Card payment as the wallet, receipt and upfront screens start it: registerCallback with request
 * code 63920, then the card screen, 3-D Secure, the response page and the callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FortSdkCardTest {

    private val gateway = FortGatewayStub()
    private lateinit var host: Activity
    private val manager = FortCallBackManager.Factory.create()
    private val outcome = mutableListOf<Pair<String, Map<String, Any>>>()

    private val callback = object : FortInterfaces.OnTnxProcessed {
        override fun onCancel(requestParamsMap: Map<String, Any>?, responseMap: Map<String, Any>?) {
            outcome += "cancel" to responseMap!!
        }

        override fun onSuccess(requestParamsMap: Map<String, Any>?, responseMap: Map<String, Any>?) {
            outcome += "success" to responseMap!!
        }

        override fun onFailure(requestParamsMap: Map<String, Any>?, responseMap: Map<String, Any>?) {
            outcome += "failure" to responseMap!!
        }
    }

    @Before
    fun setUp() {
        Screens.prepare()
        gateway.start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Screens.initWorkManager(host)
    }

    @After
    fun tearDown() = gateway.stop()

    /** The request map LannotixUtility builds from the backend's answer, with a token for this device. */
    private fun startPayment(deviceId: String = FortSdk.getDeviceId(host)): Screens.Started<InitSecureConnActivity> {
        val token = gateway.issueSdkToken(deviceId, "10000", "SAR", "REF-7")
        val request = FortRequest().apply {
            isShowResponsePage = true
            requestMap = hashMapOf(
                "command" to "PURCHASE", "customer_email" to "driver@example.com", "amount" to "10000",
                "language" to "en", "merchant_reference" to "REF-7", "sdk_token" to token, "currency" to "SAR"
            )
        }
        FortSdk.getInstance().registerCallback(host, request, gateway.url(), 63920, manager, true, callback)
        return Screens.next(host)
    }

    private fun CcPaymentActivity.fill(number: String) {
        findViewById<FortView>(R.id.etCardNumberView).setText(number)
        findViewById<FortView>(R.id.etCardExpiry).setText("12/39")
        findViewById<FortView>(R.id.etCardCvv).setText("123")
        findViewById<FortView>(R.id.cardHolderNameView).setText("Sara Ali")
        findViewById<View>(R.id.btnPay).performClick()
    }

    /** What the app's onActivityResult does with the result of request 63920. */
    private fun deliver(init: Screens.Started<InitSecureConnActivity>) {
        Screens.waitFor("the payment screens to close") { init.activity.isFinishing }
        val shadow = shadowOf(init.activity)
        manager.onActivityResult(init.requestCode, shadow.resultCode, shadow.resultIntent)
    }

    /** Payment through the card screen and the bank's 3-D Secure page; the response page shows the outcome. */
    private fun payByCard(): String {
        val init = startPayment()
        val card = Screens.next<CcPaymentActivity>(init.activity)
        assertEquals("100.00 SAR", card.activity.findViewById<TextView>(R.id.amountTV).text.toString())
        card.activity.fill("4111111111111111")

        val threeDs = Screens.next<ThreeDsActivity>(card.activity)
        val webView = threeDs.activity.findViewById<WebView>(R.id.webView)
        // the customer confirms on the bank's page (what the web view shows), which returns to process3DsMobile
        val html = URL(shadowOf(webView).lastLoadedUrl).readText()
        val action = Regex("action=\"([^\"]+)\"").find(html)!!.groupValues[1]
        val ref = Regex("name=\"ref\" value=\"([^\"]+)\"").find(html)!!.groupValues[1]
        val confirm = URL(action).openConnection() as HttpURLConnection
        confirm.instanceFollowRedirects = false
        confirm.requestMethod = "POST"
        confirm.doOutput = true
        confirm.outputStream.use { it.write("ref=$ref".toByteArray()) }
        val back = confirm.getHeaderField("Location")
        shadowOf(webView).webViewClient.onPageStarted(webView, back, null)
        threeDs.returnResult()

        val responsePage = Screens.next<CcResponseActivity>(card.activity)
        val status = responsePage.activity.findViewById<TextView>(R.id.responseStatusHintTV).text.toString()
        responsePage.activity.findViewById<View>(R.id.responseContainerRL).performClick()
        responsePage.returnResult()
        card.returnResult()
        deliver(init)
        return status
    }

    @Test
    fun approvedCardPaymentReachesOnSuccess() {
        gateway.setApprove(true)
        assertEquals("Payment successful", payByCard())
        assertEquals("success", outcome.single().first)
        assertEquals("14000", outcome.single().second["response_code"])
    }

    @Test
    fun declinedCardPaymentReachesOnFailure() {
        assertEquals("Payment failed", payByCard())
        assertEquals("failure", outcome.single().first)
        assertEquals("Transaction declined", outcome.single().second["response_message"])
    }

    @Test
    fun invalidCardNumbersAreRefusedBeforePaying() {
        val init = startPayment()
        val card = Screens.next<CcPaymentActivity>(init.activity)
        val numberLayout = card.activity.findViewById<FortView>(R.id.etCardNumberView)
            .findViewById<TextInputLayout>(R.id.inputLayout)

        card.activity.fill("4111111111111112") // wrong check digit: refused on the phone
        assertEquals("Invalid card number", numberLayout.error.toString())

        card.activity.fill("6011111111111117") // a brand the server doesn't take
        Screens.waitFor("the server's card check") { gateway.calls().contains("FortAPI/sdk/checkCardNumber") }
        Screens.waitFor("the error") { numberLayout.error != null }
        assertEquals("Invalid card number", numberLayout.error.toString())
        assertFalse(gateway.calls().contains("FortAPI/sdk/process"))
        assertFalse(card.activity.isFinishing)
    }

    @Test
    fun tokenOfAnotherDeviceEndsInOnFailure() {
        val init = startPayment(deviceId = "another-device")
        deliver(init)
        assertEquals("failure", outcome.single().first)
        assertEquals("00009", outcome.single().second["response_code"])
    }

    @Test
    fun leavingTheCardScreenReachesOnCancel() {
        val init = startPayment()
        val card = Screens.next<CcPaymentActivity>(init.activity)
        card.activity.onBackPressedDispatcher.onBackPressed()
        card.returnResult()
        deliver(init)
        assertEquals("cancel", outcome.single().first)
    }
}
