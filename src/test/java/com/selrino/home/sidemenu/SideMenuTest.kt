/*
 * Robolectric tests in which setUp gives each test a fresh logged-in HomeRun, home() starts the
 * app, and menu() fires side menu entries directly on the NavigationView. Assertions check both
 * what the screens show and what the fake backend holds afterwards: comments, promo codes, users
 * and its log. A test that needs a second app start stops the run and assigns a new one, so
 * tearDown always stops the latest. Screens opened from the menu are finished so that the next
 * menu() call finds the home screen again.
 */
package com.selrino.home.sidemenu

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.selrino.R
import com.selrino.home.HomeActivity
import com.selrino.home.HomeRun
import com.selrino.home.membership.MOBILE
import com.selrino.home.membership.dialogWith
import com.selrino.home.membership.texts
import com.selrino.home.sidemenu.aboutus.AboutUsActivity
import com.selrino.home.sidemenu.contactus.ContactUsActivity
import com.selrino.home.sidemenu.contactus.ContactUsOptionsActivity
import com.selrino.home.sidemenu.faq.FAQActivity
import com.selrino.home.sidemenu.terms.AppTermsActivity
import com.selrino.home.sidemenu.wallet.balance.WalletActivity
import com.selrino.login.mobileinsertation.MobileInsertionActivity
import com.selrino.promocodes.PromoCodesActivity
import com.selrino.splash.SplashActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.UserUtility
import com.norbedor.mornimessagecenter.ui.activity.MessagesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The home screen's side menu: promo codes, contact us, the server's pages, the store and share
 * links, the language, the inbox, the rating prompt, logout and account deletion.
 */
@RunWith(RobolectricTestRunner::class)
class SideMenuTest {

    /**
     * Assigned in setUp and reassigned by tests that restart the app.
     */
    private lateinit var run: HomeRun

    @Before
    fun setUp() {
        run = HomeRun().loggedIn(MOBILE)
    }

    /**
     * Stops whichever run is current at the end of the test.
     */
    @After
    fun tearDown() = run.stop()

    /** Starts the app as the logged-in user does, and waits for the home screen. */
    private fun home(): HomeActivity {
        run.launch()
        // Returns the home screen so callers can reach its views at once.
        return run.runUntilScreen(HomeActivity::class.java)
    }

    /** Picks the side menu's entry. */
    private fun menu(item: Int) {
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer; the lookup only works while the home screen is the current screen.
        run.screen().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // Runs the work the handler posted, so the screen or dialog it opens exists before the
        // caller checks.
        run.idle()
    }

    /** Types the code in the add dialog and sends it; returns the dialog's error line. */
    private fun addPromoCode(code: String): TextView {
        run.tap(R.id.fabAddPromoCode)
        // The !! fails the test here if the button opened no dialog.
        val dialog = run.dialog()!!
        dialog.findViewById<TextView>(R.id.edtPromoCode).text = code
        dialog.findViewById<TextView>(R.id.btnSend).performClick()
        run.idle()
        // The error view is returned rather than its text, because a server refusal fills it in
        // later and callers must wait on it.
        return dialog.findViewById(R.id.txtPromoErrorMsg)
    }

    @Test
    fun addsPromoCodesTheServerKnowsAndRefusesOthers() {
        home()
        menu(R.id.menu_item_booking_promotions)
        run.runUntilScreen(PromoCodesActivity::class.java)
        // The empty-list text shows the first load has finished before any code is added.
        run.runUntil("the empty list") { run.shows("You have no promo codes yet") }

        // A blank code is refused on the device, so its message is there right after idle without
        // waiting.
        assertEquals("Please enter a promo code", addPromoCode("  ").text.toString())
        val error = addPromoCode("NOSUCHCODE")
        // An unknown code is refused only after the server answers, so this waits on the returned
        // view.
        run.runUntil("the refusal") { error.text.toString() == "This promo code is not valid" }

        // Typed in lower case; the card checked below shows it in upper case.
        addPromoCode("welcome10")
        val done = run.dialogWith("10% off your first membership and services") as AlertDialog
        // Closing the success dialog lets the list refresh with the new code.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.idle()
        val list = run.screen().findViewById<RecyclerView>(R.id.rcvPromoCodes)
        run.runUntil("the new code's card") { list.childCount == 1 }
        // The card shows both the code and its discount.
        assertTrue(run.texts(list.getChildAt(0)).containsAll(listOf("WELCOME10", "10%")))

        // the server keeps the user's codes
        run.open(PromoCodesActivity::class.java, null)
        // The reopened screen loads its list anew, so one card here means the server stored the
        // code.
        val again = run.screen().findViewById<RecyclerView>(R.id.rcvPromoCodes)
        run.runUntil("the saved codes") { again.childCount == 1 }
    }

    @Test
    fun sendsAContactUsMessageAndRefusesABadEmail() {
        home()
        menu(R.id.menu_item_contact_us)
        run.runUntilScreen(ContactUsOptionsActivity::class.java)
        // The phone icon opens a dialog with the support number; it is dismissed so later dialog
        // lookups don't find it.
        run.tap(R.id.img_phone_number)
        assertTrue(run.texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).contains("+966920000000"))
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        run.tap(R.id.img_ticket)
        run.runUntilScreen(ContactUsActivity::class.java)
        // The phone field is filled in from the account, with the country code in front.
        assertEquals("+966501234567", run.text(R.id.edtPhoneNumber))
        run.type(R.id.edtName, "Lina Omar")
        run.type(R.id.edtEmail, "lina@")
        run.type(R.id.edtMessage, "The tow truck was late")
        // Chooses the message type that the backend records as Complaint.
        run.tap(R.id.btnComplaint)
        run.tap(R.id.btnSendInquiry)
        // The bad address is refused before anything is sent.
        run.runUntil("the e-mail refusal") { run.shows("Please enter a valid e-mail") }

        run.type(R.id.edtEmail, "lina@example.com")
        run.tap(R.id.btnSendInquiry)
        run.dialogWith("Your message was sent, we will get back to you soon")
        // single() also proves the refused attempt never reached the backend, since only one
        // comment is stored.
        val comment = run.backend.accounts.comments().single()
        assertEquals(listOf("Complaint", "The tow truck was late", "lina@example.com"), listOf(comment.type, comment.content, comment.email))
    }

    @Test
    fun pagesLinksAndLanguage() {
        home()
        // Each triple names the menu entry, the screen it opens and the page name in its URL; for
        // faq the expected URL is the backend's base URL followed by pages/faq.
        for ((item, screen, page) in listOf(Triple(R.id.menu_item_faq, FAQActivity::class.java, "faq"),
                Triple(R.id.menu_item_terms_condition, AppTermsActivity::class.java, "terms"),
                Triple(R.id.menu_item_about_motni, AboutUsActivity::class.java, "about"))) {
            menu(item)
            val webView = run.runUntilScreen(screen).findViewById<WebView>(R.id.webview)
            // The WebView loads after the screen starts, so this waits for a URL.
            run.runUntil("the $page page") { shadowOf(webView).lastLoadedUrl != null }
            assertEquals(run.backend.baseUrl() + "pages/$page", shadowOf(webView).lastLoadedUrl)
            // Finishing returns to home, where the next menu() call looks up the NavigationView.
            run.screen().finish()
            run.runUntilScreen(HomeActivity::class.java)
        }
        menu(R.id.my_balance_nav)
        // The wallet is only checked to open, then closed again.
        run.runUntilScreen(WalletActivity::class.java).finish()
        run.runUntilScreen(HomeActivity::class.java)

        menu(R.id.menu_item_rate_norbedor)
        // Rating leaves the app through an ACTION_VIEW intent whose data points at the store.
        assertTrue(run.outsideIntent("the store") { it.action == Intent.ACTION_VIEW }.dataString!!.contains("play.google.com"))

        menu(R.id.menu_item_share_norbedor)
        // Sharing goes through a chooser, so the shared text sits in the wrapped intent under
        // EXTRA_INTENT.
        val share = run.outsideIntent("the share sheet") { it.action == Intent.ACTION_CHOOSER }
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("play.google.com"))

        menu(R.id.nav_change_language)
        // Changing the language restarts the app from the splash screen and saves Arabic in place
        // of the English shown so far.
        run.runUntilScreen(SplashActivity::class.java)
        assertEquals("ar", ActivityUtils.getSavedLanguage())
    }

    @Test
    fun inboxBadgeAndMessages() {
        // Added before launch, so the first inbox count already includes it.
        run.backend.inbox.addMessage(UserUtility.getToken(), "Your membership", "Welcome", "Your membership is active")
        home()
        val badge = run.screen().findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.menu_item_messages)
            .actionView!!.findViewById<TextView>(R.id.tv_message_count)
        // The badge is the menu item's action view and shows the unread count as text.
        run.runUntil("the unread badge") { badge.text.toString() == "1" }
        menu(R.id.menu_item_messages)
        run.runUntilScreen(MessagesActivity::class.java)
        run.runUntil("the message") { run.shows("Your membership") }

        // the message read, the closed inbox leaves no unread badge
        run.tapText("Your membership")
        run.runUntil("the message's text") { run.shows("Your membership is active") }
        // The first back press closes the open message, the second the inbox.
        repeat(2) {
            (run.screen() as MessagesActivity).onBackPressedDispatcher.onBackPressed()
            run.idle()
        }
        run.runUntilScreen(HomeActivity::class.java)
        // With nothing unread the badge is hidden rather than showing 0.
        run.runUntil("the badge to go") { badge.visibility != View.VISIBLE }
    }

    @Test
    fun ratingPromptOpensTheStoreOnce() {
        // a well-rated request asks for the prompt, as RequestDetailsActivity does through AppRatingHelper
        PreferenceUtility.saveBooleanPreferences(run.app, "KEY_RATE_APP", true, "KEY_RATING_PREF_NAME")
        // The flag is set before launch so the prompt appears as the home screen starts.
        home()
        val prompt = run.dialogWith("Enjoying the app?")
        // This button opens the store; the next line waits for that intent.
        prompt.findViewById<TextView>(R.id.btn_custom).performClick()
        run.outsideIntent("the store") { it.action == Intent.ACTION_VIEW }
        run.stop()

        // A second start of the app must not ask again.
        run = HomeRun().loggedIn(MOBILE)
        home()
        // Checked right after home() without waiting, since runUntilScreen has already run the
        // start-up work.
        assertFalse(run.shows("Enjoying the app?"))
    }

    @Test
    fun logoutAndAccountDeletion() {
        home()
        // The logout button sits in the menu's first header view, not among its entries.
        run.screen().findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<android.view.View>(R.id.btn_left).performClick()
        run.idle()
        (run.dialogWith("Do you want to log out?") as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.runUntilScreen(MobileInsertionActivity::class.java)
        assertFalse(UserUtility.isUserLoggedIn())
        // Logging out must also revoke the user's tokens on the backend.
        assertTrue(run.backend.server().log().contains("tokens of user ${run.user(MOBILE).id} revoked"))
        run.stop()

        // Logged in again, since the logout above cleared the login.
        run = HomeRun().loggedIn(MOBILE)
        home()
        menu(R.id.menu_item_request_delete_account)
        // This button confirms the deletion.
        run.dialogWith("Your account and its data will be deleted. Do you want to go on?").findViewById<TextView>(R.id.btn_custom).performClick()
        run.dialogWith("Your account was deleted")
        // The backend no longer has a user for this mobile once the account is deleted.
        assertNull(run.user(MOBILE))
    }
}
