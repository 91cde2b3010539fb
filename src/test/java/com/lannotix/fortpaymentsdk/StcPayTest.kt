/*
 * Drives STC Pay from FortSdk.registerCallback through its screens against a local gateway, with
 * results reported to a callback that records each outcome in order. startStcPayment registers the
 * request and returns the init screen, and Screens.next then picks up the STC Pay screen that the
 * init screen opens. On that screen the tests type a number, confirm, and enter the OTP the
 * gateway issued for it. After the STC screen's result is returned, deliver waits for the init
 * screen to finish and passes its result to the FortCallBackManager, which invokes the callback.
 * Tests that expect no payment check the gateway's call list, the error shown and the screen state
 * instead.
 */
package com.lannotix.fortpaymentsdk

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.presentation.init.InitSecureConnActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/**
 * STC Pay through registerCallback: a new number with its OTP, a saved number (token_name), the
 * refusals the screens check, and the error log a failed call uploads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StcPayTest {

    private val gateway = FortGatewayStub()
    private lateinit var host: Activity
    /**
     * Passed to registerCallback and later fed the init screen's result in deliver, which is how
     * the callback below gets called.
     */
    private val manager = FortCallBackManager.Factory.create()
    /**
     * Outcomes are appended in arrival order; single() asserts exactly one, and the concurrent
     * test checks two in sequence.
     */
    private val outcome = mutableListOf<Pair<String, Map<String, Any>>>()

    /**
     * Each handler records its kind together with the response map; the !! operators make a null
     * response map fail the test at once.
     */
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

    private fun startStcPayment(token: String, tokenName: String? = null): Screens.Started<InitSecureConnActivity> {
        val request = FortRequest().apply {
            isShowResponsePage = true
            requestMap = hashMapOf(
                "command" to "PURCHASE", "amount" to "2500", "currency" to "SAR", "language" to "en",
                "merchant_reference" to "REF-9", "sdk_token" to token, "digital_wallet" to "STCPAY"
            )
            // token_name is added only for a saved number; with it the screen opens on that saved
            // account instead of asking for a number.
            tokenName?.let { requestMap["token_name"] = it }
        }
        // Request code 63920 returns as init.requestCode, which deliver hands to the manager
        // together with the result.
        FortSdk.getInstance().registerCallback(host, request, gateway.url(), 63920, manager, true, callback)
        return Screens.next(host)
    }

    /**
     * The token is tied to this device, the amount 2500 and the reference REF-9, matching the
     * request map above.
     */
    private fun newToken() = gateway.issueSdkToken(FortSdk.getDeviceId(host), "2500", "SAR", "REF-9")

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * isShown is true only when the view and all its ancestors are visible, so this waits for a
     * screen state to appear, not merely for the view to exist.
     */
    private fun Activity.waitForView(id: Int) =
        Screens.waitFor("view ${resources.getResourceEntryName(id)}") { findViewById<View>(id)?.isShown == true }

    /** The OTP screen: types the code sent to phone (or another one) and confirms. */
    private fun Activity.enterOtp(phone: String, right: Boolean = true) {
        waitForView(R.id.etOtp)
        val otp = gateway.otpFor(phone)
        // A wrong code is built to differ from the real one: 2222 when the OTP is 1111, otherwise
        // 1111.
        type(R.id.etOtp, if (right) otp else if (otp == "1111") "2222" else "1111")
        tap(R.id.btnContinue)
    }

    private fun deliver(init: Screens.Started<InitSecureConnActivity>) {
        // Waiting for the init screen to finish means its result code and intent are set before
        // they are read.
        Screens.waitFor("the payment screens to close") { init.activity.isFinishing }
        val shadow = shadowOf(init.activity)
        manager.onActivityResult(init.requestCode, shadow.resultCode, shadow.resultIntent)
    }

    @Test
    fun newNumberPaysWithTheOtpSent() {
        gateway.setApprove(true)
        val init = startStcPayment(newToken())
        val stc = Screens.next<Activity>(init.activity)
        // The request's amount of 2500 is shown as 25.00 SAR.
        assertEquals("25.00 SAR", stc.activity.findViewById<TextView>(R.id.tvAmount).text.toString())
        stc.activity.type(R.id.etMobileNumber, "0551234567")
        // The button may become enabled later than the text change, so the tap waits for it.
        Screens.waitFor("continue to be enabled") { stc.activity.findViewById<View>(R.id.btnContinue).isEnabled }
        stc.activity.tap(R.id.btnContinue)

        stc.activity.enterOtp("0551234567")
        stc.returnResult()
        deliver(init)
        assertEquals("success", outcome.single().first)
        // The successful answer carries a token_name for the number, prefixed with stc_.
        assertTrue((outcome.single().second["token_name"] as String).startsWith("stc_"))
    }

    @Test
    fun savedNumberPaysAfterTheAccountLookup() {
        gateway.setApprove(true)
        val tokenName = gateway.saveStcNumber("0559876543")
        val init = startStcPayment(newToken(), tokenName)
        val stc = Screens.next<Activity>(init.activity)
        stc.activity.waitForView(R.id.tvMobileNumber)
        // The saved number is shown masked, keeping its first two and last three digits:
        // 0559876543 becomes 05*****543.
        assertEquals("05*****543", stc.activity.findViewById<TextView>(R.id.tvMobileNumber).text.toString())
        stc.activity.tap(R.id.btnContinue)

        stc.activity.enterOtp("0559876543")
        stc.returnResult()
        deliver(init)
        assertEquals("success", outcome.single().first)
    }

    @Test
    fun changeMobileOpensTheNewNumberScreenAndBackReturns() {
        val init = startStcPayment(newToken(), gateway.saveStcNumber("0559876543"))
        val stc = Screens.next<Activity>(init.activity)
        stc.activity.waitForView(R.id.tvMobileNumber)
        // Change mobile switches to number entry; back returns to the saved-number view without
        // closing the screen.
        stc.activity.tap(R.id.btnChangeMobile)
        stc.activity.waitForView(R.id.mobileTextInputLayout)
        stc.activity.tap(R.id.btnBack)
        stc.activity.waitForView(R.id.tvMobileNumber)
        assertFalse(stc.activity.isFinishing)
    }

    @Test
    fun nonSaudiNumberCannotAskForAnOtp() {
        val init = startStcPayment(newToken())
        val stc = Screens.next<Activity>(init.activity)
        stc.activity.type(R.id.etMobileNumber, "0123456789")
        // The error appears without any tap, so typing alone triggers the number check.
        Screens.waitFor("the number check") {
            stc.activity.findViewById<TextInputLayout>(R.id.mobileTextInputLayout).error != null
        }
        assertEquals(
            "Enter a Saudi mobile number (05XXXXXXXX)",
            stc.activity.findViewById<TextInputLayout>(R.id.mobileTextInputLayout).error.toString()
        )
        // Continue stays disabled, and the gateway never received an OTP request.
        assertFalse(stc.activity.findViewById<View>(R.id.btnContinue).isEnabled)
        assertFalse(gateway.calls().contains("FortAPI/sdk/stc/generateOtp"))
    }

    @Test
    fun wrongOtpEndsInOnFailure() {
        gateway.setApprove(true)
        val init = startStcPayment(newToken())
        val stc = Screens.next<Activity>(init.activity)
        stc.activity.type(R.id.etMobileNumber, "0551234567")
        Screens.waitFor("continue to be enabled") { stc.activity.findViewById<View>(R.id.btnContinue).isEnabled }
        stc.activity.tap(R.id.btnContinue)
        // With right = false, a code other than the one issued is sent.
        stc.activity.enterOtp("0551234567", right = false)
        stc.returnResult()
        deliver(init)
        assertEquals("failure", outcome.single().first)
        // The gateway's message is passed through in the failure's response map.
        assertEquals("Wrong OTP", outcome.single().second["response_message"])
    }

    @Test
    fun paymentProcessedMeanwhileEndsTheFlowAtTheOtpRequest() {
        gateway.setApprove(true)
        val token = newToken()
        val first = startStcPayment(token)
        val firstStc = Screens.next<Activity>(first.activity)
        // a second screen for the same payment, opened before the first one pays
        val second = startStcPayment(token)
        val secondStc = Screens.next<Activity>(second.activity)

        firstStc.activity.type(R.id.etMobileNumber, "0551234567")
        Screens.waitFor("continue to be enabled") { firstStc.activity.findViewById<View>(R.id.btnContinue).isEnabled }
        firstStc.activity.tap(R.id.btnContinue)
        firstStc.activity.enterOtp("0551234567")
        firstStc.returnResult()
        deliver(first)

        // its OTP request answers a code ending in 044, which ends the flow
        secondStc.activity.type(R.id.etMobileNumber, "0551234567")
        Screens.waitFor("continue to be enabled") { secondStc.activity.findViewById<View>(R.id.btnContinue).isEnabled }
        secondStc.activity.tap(R.id.btnContinue)
        secondStc.returnResult()
        deliver(second)
        // The first flow succeeds and the second then fails, so the second's failure comes after
        // the payment was made.
        assertEquals(listOf("success", "failure"), outcome.map { it.first })
        assertEquals("00044", outcome[1].second["response_code"])
    }

    @Test
    fun failedOtpRequestStaysOnScreenAndUploadsTheErrorLog() {
        val init = startStcPayment(newToken())
        val stc = Screens.next<Activity>(init.activity)
        // Set after the screen opens and before the tap, so the next OTP request is the one that
        // fails.
        gateway.failNextCall("FortAPI/sdk/stc/generateOtp")
        stc.activity.type(R.id.etMobileNumber, "0551234567")
        Screens.waitFor("continue to be enabled") { stc.activity.findViewById<View>(R.id.btnContinue).isEnabled }
        stc.activity.tap(R.id.btnContinue)

        // The log upload is awaited, and exactly one log is expected.
        Screens.waitFor("the error log") { gateway.logs().isNotEmpty() }
        val log = gateway.logs().single()
        assertEquals("EXTERNAL", log["client_side_error"])
        // The details are expected to contain 503.
        assertTrue(log["client_side_error_details"].toString().contains("503"))
        // The failure shows on the number field instead of ending the flow.
        assertEquals(
            "The payment could not be completed.",
            stc.activity.findViewById<TextInputLayout>(R.id.mobileTextInputLayout).error.toString()
        )
        // The screen remains open after the failed request.
        assertFalse(stc.activity.isFinishing)
    }
}
