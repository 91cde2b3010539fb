/*
 * Robolectric tests that top up the wallet through the card SDK's own screens. topUp opens the
 * wallet, picks the 100 amount and the card option, fills the SDK's card fields and pays. It then
 * plays the bank's confirmation step by hand: it fetches the page the WebView loaded, posts that
 * page's form straight to its action URL, and gives the redirect target to the WebView's client.
 * The backend's card gateway decides the outcome, and the tests check the balance on screen and on
 * the backend.
 */
package com.selrino.home.sidemenu

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.lannotix.fortpaymentsdk.presentation.pay.CcPaymentActivity
import com.lannotix.fortpaymentsdk.presentation.response.CcResponseActivity
import com.lannotix.fortpaymentsdk.presentation.threeds.ThreeDsActivity
import com.lannotix.fortpaymentsdk.views.FortView
import com.selrino.home.HomeRun
import com.selrino.home.membership.MOBILE
import com.selrino.home.membership.dialogWith
import com.selrino.home.membership.texts
import com.selrino.R
import com.selrino.home.sidemenu.wallet.balance.WalletActivity
import com.selrino.home.sidemenu.wallet.payment.PaymentActivity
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
import com.lannotix.fortpaymentsdk.R as FortR

/** The wallet: its balance, and a top-up paid by card through the card SDK. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    /**
     * Assigned in setUp; a fresh logged-in run per test.
     */
    private lateinit var run: HomeRun

    @Before
    fun setUp() {
        run = HomeRun().loggedIn(MOBILE)
    }

    @After
    fun tearDown() = run.stop()

    /** Tops up 100 from the wallet with a card the bank confirms; returns the card SDK's outcome text. */
    private lateinit var payment: PaymentActivity

    private fun topUp(): String {
        run.open(WalletActivity::class.java, null)
        // Each test starts from an empty wallet, shown as the Double 0.0.
        assertEquals("0.0", run.text(R.id.tv_balance))
        run.tap(R.id.btn_pay)
        // Kept in the field so the declined test can read this screen after the SDK's screens
        // close.
        payment = run.runUntilScreen(PaymentActivity::class.java)
        run.tap(R.id.rb_one_hundred)
        // The preset button fills the amount with two decimals.
        assertEquals("100.00", run.text(R.id.et_amount))
        // The card option leads to the SDK's card screen.
        run.tap(R.id.rlMadaOption)

        val card = run.runUntilScreen(CcPaymentActivity::class.java)
        card.findViewById<FortView>(FortR.id.etCardNumberView).setText("4111111111111111")
        card.findViewById<FortView>(FortR.id.etCardExpiry).setText("12/39")
        card.findViewById<FortView>(FortR.id.etCardCvv).setText("123")
        card.findViewById<FortView>(FortR.id.cardHolderNameView).setText("Lina Omar")
        // Paying sends the SDK to the bank's confirmation screen.
        card.findViewById<View>(FortR.id.btnPay).performClick()

        // the card holder confirms on the bank's page, which returns to the SDK
        val threeDs = run.runUntilScreen(ThreeDsActivity::class.java)
        val webView = threeDs.findViewById<WebView>(FortR.id.webView)
        // The WebView's first load happens after the screen starts, so this waits for a URL.
        run.runUntil("the bank's page") { shadowOf(webView).lastLoadedUrl != null }
        // The page is read over HTTP from the bank's URL instead of being rendered.
        val html = URL(shadowOf(webView).lastLoadedUrl).readText()
        // The form's action is taken from the page text; the !! fails the test if the page has no
        // form.
        val confirm = URL(Regex("action=\"([^\"]+)\"").find(html)!!.groupValues[1]).openConnection() as HttpURLConnection
        // Redirects are not followed so that the Location header gives the URL the bank sends the
        // browser back to.
        confirm.instanceFollowRedirects = false
        confirm.requestMethod = "POST"
        confirm.doOutput = true
        // The body carries the page's hidden ref field as a form value.
        confirm.outputStream.use { it.write("ref=${Regex("name=\"ref\" value=\"([^\"]+)\"").find(html)!!.groupValues[1]}".toByteArray()) }
        // Handing the return URL to the WebView's client as a page start lets the SDK go on to its
        // response screen.
        shadowOf(webView).webViewClient.onPageStarted(webView, confirm.getHeaderField("Location"), null)

        val response = run.runUntilScreen(CcResponseActivity::class.java)
        // Read before the tap below closes the screen.
        val outcome = response.findViewById<TextView>(FortR.id.responseStatusHintTV).text.toString()
        response.findViewById<View>(FortR.id.responseContainerRL).performClick()
        return outcome
    }

    @Test
    fun topUpPaidByCardRaisesTheBalance() {
        // Only this test sets approval; the declined test leaves the gateway as it starts and gets
        // a refusal.
        run.backend.cardGateway.setApprove(true)
        topUp()
        run.runUntilScreen(WalletActivity::class.java)
        // The balance is updated after the SDK returns, so this waits for it.
        run.runUntil("the new balance") { run.text(R.id.tv_balance) == "100.0" }
        assertTrue(run.texts(run.dialogWith("100.0").window!!.decorView).contains("100.0"))
        // The backend's balance must match the screen, to the exact value.
        assertEquals(100.0, run.user(MOBILE).balance, 0.0)
    }

    @Test
    fun declinedTopUpLeavesTheBalance() {
        // The SDK's outcome text is not checked; the payment screen's message is.
        topUp()
        // the refusal shows on the payment screen while the card SDK's screens close
        run.runUntil("the refusal") { run.texts(payment.window.decorView).contains("The payment did not go through") }
        // A refused payment must leave the backend's balance at zero.
        assertEquals(0.0, run.user(MOBILE).balance, 0.0)
    }
}
