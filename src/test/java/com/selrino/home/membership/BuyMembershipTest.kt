package com.selrino.home.membership

import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.selrino.home.HomeRun
import com.selrino.R
import com.selrino.home.membership.buyMembership.MembershipPurchaseActivity
import com.selrino.home.membership.form.MembershipFormActivity
import com.selrino.home.membership.membershipPlan.MembershipPlanActivity
import com.selrino.home.membership.tabbyPayment.TabbyPaymentActivity
import co.aldarix.sdk.ui.TamaraPaymentActivity
import com.selrino.otp.OtpWebViewActivity
import company.tap.gosellapi.open.controllers.SDKSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Buying a membership from the drawer's "buy": terms, the plan's price with a promo code, the
 * holder's name and e-mail, payment by card, pay-later or Tabby, then the new membership's form.
 */
@RunWith(RobolectricTestRunner::class)
class BuyMembershipTest {

    /**
     * Set anew in setUp, so each test has its own backend and back stack.
     */
    private lateinit var run: HomeRun

    @Before
    fun setUp() {
        // The constructor resets the app's shared state and starts the backend; loggedIn stores
        // the user and both tokens as the login screens would.
        run = HomeRun().loggedIn(MOBILE)
    }

    @After
    fun tearDown() {
        // Reset so a test that made the card SDK approve does not carry that into the next one.
        SDKSession.setApprove(false)
        run.stop()
    }

    /** Accepts the terms and reaches the plan's price. */
    private fun openPlan(opened: Boolean = false): MembershipPlanActivity {
        // Callers that already opened the purchase screen pass true, so it is not opened a second
        // time.
        if (!opened) run.open(MembershipPurchaseActivity::class.java, null)
        // The box is checked directly rather than tapped, to set its state without toggling it.
        run.screen().findViewById<CheckBox>(R.id.chkTermsConditions).isChecked = true
        run.tap(R.id.btn_subscribe)
        val plan = run.runUntilScreen(MembershipPlanActivity::class.java)
        // The price appears only after the plan screen's data arrives, so the test waits for
        // non-empty text.
        run.runUntil("the plan's price") { run.text(R.id.tv_summation).isNotEmpty() }
        return plan
    }

    /** Fills the holder's name and e-mail in the dialog the payment asks for, and goes on. */
    private fun holderData() {
        // The payment's dialog must be showing here; if it is not, the test fails on the null.
        val dialog = run.dialog()!!
        dialog.findViewById<TextView>(R.id.edtFirstName).text = "Lina"
        dialog.findViewById<TextView>(R.id.edtLastName).text = "Omar"
        dialog.findViewById<TextView>(R.id.edtEmail).text = "lina@example.com"
        // Clicked on the dialog's own view, because tap looks views up on the screen, not in the
        // dialog.
        dialog.findViewById<TextView>(R.id.btnSend).performClick()
        run.idle()
    }

    @Test
    fun freePromoCodeInitiatesTheMembershipAndOpensItsForm() {
        openPlan()
        assertEquals("345.0 ~", run.text(R.id.tv_summation))

        run.type(R.id.edt_promo_code, "FREEYEAR")
        run.tap(R.id.btn_confirm)
        // The promo check is a round trip to the backend, so the new price is waited for.
        run.runUntil("the discounted price") { run.text(R.id.tv_summation) == "0.0 ~" }
        // With this code the test expects a total of "0.0 ~" and a discount of "300.0 ~".
        assertEquals("300.0 ~", run.text(R.id.tv_discount))
        run.tap(R.id.btn_continue)
        holderData()

        val form = run.runUntilScreen(MembershipFormActivity::class.java)
        val ids = run.backend.memberships.membershipIds(run.user(MOBILE))
        // Exactly one membership was made, and its id is the one the form screen received as
        // KEY_OBJECT_ID.
        assertEquals(1, ids.size)
        assertEquals(ids[0], form.intent.getStringExtra("KEY_OBJECT_ID"))
        // The first name entered in the dialog reached the backend's user.
        assertEquals("Lina", run.user(MOBILE).firstName)
    }

    /**
     * Pays by card: the card SDK's token is charged by the backend, the bank's page (what the
     * verification screen shows) confirms, and the app checks the charge before initiating.
     */
    private fun payByCard() {
        openPlan()
        run.tap(R.id.rlMadaOption)
        holderData()
        val verification = run.runUntilScreen(OtpWebViewActivity::class.java)
        val webView = verification.findViewById<WebView>(R.id.web_view)
        // Fetches the page the verification screen loaded, without following redirects, so the
        // page's redirect target can be read from Location.
        val bank = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        bank.instanceFollowRedirects = false
        val back = bank.getHeaderField("Location")
        // The redirect is handed to the web view client as a real web view would, which is where
        // the app learns the outcome.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, back)
        run.idle()
    }

    @Test
    fun cardPaymentConfirmedByTheBankInitiatesTheMembership() {
        SDKSession.setApprove(true)
        // Both the card SDK and the backend approve; in the declined test only the SDK does, so
        // the backend's page reports a failure.
        run.backend.memberships.setApprovePayments(true)
        payByCard()
        val form = run.runUntilScreen(MembershipFormActivity::class.java)
        assertEquals(run.backend.memberships.membershipIds(run.user(MOBILE)), listOf(form.intent.getStringExtra("KEY_OBJECT_ID")))
    }

    @Test
    fun cardPaymentDeclinedByTheBankMakesNoMembership() {
        SDKSession.setApprove(true)
        payByCard()
        run.dialogWith("The payment failed")
        // After the failure the app stays on the plan screen.
        assertTrue(run.screen() is MembershipPlanActivity)
        assertTrue(run.backend.memberships.membershipIds(run.user(MOBILE)).isEmpty())
    }

    @Test
    fun payLaterCheckoutApprovedMakesTheMembership() {
        run.backend.payLater.setApprove(true)
        // Kept so the test can later check that the purchase flow closed it.
        val purchase = run.open(MembershipPurchaseActivity::class.java, null)
        openPlan(opened = true)
        run.tap(R.id.rlTamaraOption)
        holderData()
        // the customer confirms on the checkout's page (what the pay-later screen shows)
        val page = run.runUntilScreen(TamaraPaymentActivity::class.java)
        val webView = page.findViewById<WebView>(co.aldarix.sdk.R.id.tamara_web_view)
        // The checkout page arrives as HTML loaded with a base URL, so the test waits until that
        // load has happened.
        run.runUntil("the checkout page") { shadowOf(webView).lastLoadDataWithBaseURL != null }
        // Posts the customer's confirmation to the page's base URL, then reports the redirect
        // target as a page start, as the web view would.
        val confirm = URL(shadowOf(webView).lastLoadDataWithBaseURL.baseUrl + "/confirm").openConnection() as HttpURLConnection
        confirm.instanceFollowRedirects = false
        confirm.requestMethod = "POST"
        shadowOf(webView).webViewClient.onPageStarted(webView, confirm.getHeaderField("Location"), null)
        // The purchase screen finishing shows the app ended the flow after the approval.
        run.runUntil("the purchase screens to close") { purchase.isFinishing }
        assertEquals(1, run.backend.memberships.membershipIds(run.user(MOBILE)).size)
    }

    @Test
    fun tabbyCheckoutShownInItsPageMakesTheMembershipOnceApproved() {
        run.backend.payLater.setApprove(true)
        openPlan()
        run.tap(R.id.rlTabbyOption)
        holderData()
        val page = run.runUntilScreen(TabbyPaymentActivity::class.java)
        val checkout = shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        // The page must load the pay-later backend's checkout URL, not another address.
        assertTrue(checkout.startsWith(run.backend.payLater.url() + "checkout/"))
        // the customer confirms on the page
        val confirm = URL("$checkout/confirm").openConnection() as HttpURLConnection
        confirm.instanceFollowRedirects = false
        confirm.requestMethod = "POST"
        // The confirmation answers with a redirect, and the membership exists right after it,
        // before the app runs again.
        assertEquals(302, confirm.responseCode)
        assertEquals(1, run.backend.memberships.membershipIds(run.user(MOBILE)).size)
    }

    @Test
    fun refusesAnUnknownPromoCodeAndAnUncheckedTerms() {
        run.open(MembershipPurchaseActivity::class.java, null)
        run.tap(R.id.btn_subscribe)
        // With the terms unchecked the error shows and the purchase screen stays on top.
        assertEquals("You must agree to our terms and conditions", run.text(R.id.tvTermsError))
        assertTrue(run.screen() is MembershipPurchaseActivity)

        openPlan(opened = true)
        run.tap(R.id.btn_confirm)
        // An empty promo code is refused on the screen.
        assertEquals("This field is required", run.text(R.id.tv_promo_error))

        run.type(R.id.edt_promo_code, "NOSUCHCODE")
        run.tap(R.id.btn_confirm)
        run.dialogWith("This promo code is not valid")
        // An unknown code leaves the price unchanged at "345.0 ~".
        assertEquals("345.0 ~", run.text(R.id.tv_summation))
    }
}
