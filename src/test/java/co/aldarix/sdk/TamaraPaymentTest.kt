/*
 * Drives the pay-later checkout end to end against a local checkout server. Each test creates a
 * checkout and opens TamaraPaymentActivity through TamaraPayment.startPayment. It then replays the
 * customer's tap by making the HTTP request itself without following redirects and handing the
 * redirect's Location to the web view's client as a page start. The activity's result is read back
 * through TamaraPaymentHelper the way the calling screen would read it, and where it matters the
 * server's own record of the checkout status is checked as well. The server is started before the
 * host activity is built and stopped after every test.
 */
package co.aldarix.sdk

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import co.aldarix.sdk.ui.TamaraPaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import stubs.payments.CheckoutStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * The pay-later checkout as the membership plan screen opens it (startPayment with the backend's
 * checkout and merchant addresses) and reads its result (TamaraPaymentHelper).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TamaraPaymentTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own checkout server;
     * url() is the base every address here is built from.
     */
    private val checkout = CheckoutStub()
    private lateinit var host: Activity

    @Before
    fun setUp() {
        Screens.prepare()
        checkout.start()
        // A plain Activity taken through create, start and resume, so it can launch the payment
        // screen that Screens.next later reads from it.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = checkout.stop()

    /**
     * A getter rather than a stored value, because url() only has meaning after start() in setUp.
     * The parts are joined with no separator, so the merchant paths rely on url() ending in a
     * slash.
     */
    private val merchant get() = "${checkout.url()}merchant"

    /** What the backend answers for a membership paid later: the checkout and the merchant's addresses. */
    private fun newCheckout() =
        checkout.createCheckout(19900, "SAR", "$merchant/success", "$merchant/failure", "$merchant/cancel")

    private fun open(checkoutUrl: String): Screens.Started<TamaraPaymentActivity> {
        // The same three merchant addresses that newCheckout gave the checkout server, so the
        // addresses the checkout redirects to are the ones the activity was handed.
        TamaraPayment.startPayment(host, checkoutUrl, "$merchant/success", "$merchant/failure", "$merchant/cancel")
        return Screens.next(host)
    }

    /** What the customer's tap on the checkout page leads to: the page the web view goes to next. */
    private fun Screens.Started<TamaraPaymentActivity>.customerGoesTo(address: String, method: String) {
        val webView = activity.findViewById<WebView>(R.id.tamara_web_view)
        // Waits until the activity has put the checkout page into the web view through
        // loadDataWithBaseURL before acting on it.
        Screens.waitFor("the checkout page") { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val link = URL(address).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header, which is the merchant address the
        // checkout answers with, can be read and passed on.
        link.instanceFollowRedirects = false
        link.requestMethod = method
        // Calling onPageStarted directly with that address is how the web view's client learns of
        // the navigation; returnResult then collects whatever result the activity set.
        shadowOf(webView).webViewClient.onPageStarted(webView, link.getHeaderField("Location"), null)
        returnResult()
    }

    /** What MembershipPlanActivity does with the result: the PaymentResult's status. */
    private fun Screens.Started<TamaraPaymentActivity>.status(): Int? {
        val shadow = shadowOf(activity)
        // The helper must accept this request code, result code and intent before the data is
        // read; if getData returns null, status is null and the calling assertEquals fails.
        assertTrue(TamaraPaymentHelper.shouldHandleActivityResult(requestCode, shadow.resultCode, shadow.resultIntent))
        return TamaraPaymentHelper.getData(shadow.resultIntent)?.status
    }

    @Test
    fun approvedCheckoutGivesSuccess() {
        checkout.setApprove(true)
        val url = newCheckout()
        val page = open(url)
        page.customerGoesTo("$url/confirm", "POST")
        assertEquals(PaymentResult.STATUS_SUCCESS, page.status())
        assertEquals(Activity.RESULT_OK, shadowOf(page.activity).resultCode)
        // The server's own record is checked as well as the app's result, so both ends agree the
        // checkout was approved.
        assertEquals("approved", checkout.statusOf(url))
    }

    @Test
    fun declinedCheckoutGivesFailure() {
        // setApprove is not called, so this differs from the approved case only in that setting
        // and expects failure.
        val url = newCheckout()
        val page = open(url)
        page.customerGoesTo("$url/confirm", "POST")
        assertEquals(PaymentResult.STATUS_FAILURE, page.status())
    }

    @Test
    fun cancelledCheckoutGivesCancel() {
        val url = newCheckout()
        val page = open(url)
        page.customerGoesTo("$url/cancel", "GET")
        assertEquals(PaymentResult.STATUS_CANCEL, page.status())
        assertEquals("cancelled", checkout.statusOf(url))
    }

    @Test
    fun checkoutFinishedEarlierEndsAtOnce() {
        checkout.setApprove(true)
        val url = newCheckout()
        val confirm = URL("$url/confirm").openConnection() as HttpURLConnection
        confirm.instanceFollowRedirects = false
        confirm.requestMethod = "POST"
        // The checkout is confirmed before the activity opens; 302 shows the server answered with
        // a redirect rather than an error.
        assertEquals(302, confirm.responseCode)
        val page = open(url)
        // There is no customer step; the result is collected at once, so the activity must end by
        // itself when the checkout is already finished.
        page.returnResult()
        assertEquals(PaymentResult.STATUS_SUCCESS, page.status())
    }

    @Test
    fun unreachableCheckoutGivesFailureWithTheError() {
        // A path the server holds no checkout for, so the failure's message is expected to carry
        // the 404 status.
        val page = open("${checkout.url()}checkout/unknown")
        page.returnResult()
        val result = TamaraPaymentHelper.getData(shadowOf(page.activity).resultIntent)!!
        assertEquals(PaymentResult.STATUS_FAILURE, result.status)
        assertTrue(result.getMessage()!!.contains("404"))
    }
}
