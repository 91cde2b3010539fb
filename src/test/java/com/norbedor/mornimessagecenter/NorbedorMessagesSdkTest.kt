package com.norbedor.mornimessagecenter

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedor.mornimessagecenter.data.local.PrefsDao
import com.norbedor.mornimessagecenter.data.remote.DefaultAuthInterceptor
import com.norbedor.mornimessagecenter.integration.NorbedorMessagesSdk
import com.norbedor.mornimessagecenter.ui.activity.MessagesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import payments.Screens
import stubs.payments.InboxStub

/**
 * The inbox as the home screen uses it through MessagesSdkInitializer: a new SDK with header,
 * server, token and language, then the unread count, the list, or one message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NorbedorMessagesSdkTest {

    private val inbox = InboxStub()
    private lateinit var home: Activity

    @Before
    fun setUp() {
        Screens.prepare()
        inbox.start()
        home = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = inbox.stop()

    private fun sdk(token: String = "user-token") = NorbedorMessagesSdk(home).apply {
        setHttpHeader(DefaultAuthInterceptor(PrefsDao.getInstance(home)))
        setBaseUrl(inbox.url())
        setAccessToken(token)
        setLanguage("en")
        setPageSize(10)
        initiate()
    }

    private fun openedScreen(): ActivityController<MessagesActivity> {
        val intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(MessagesActivity::class.java, intent).setup()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.list() = findViewById<RecyclerView>(R.id.norbedor_messages_list)

    /** The titles of the rows laid out now. */
    private fun Activity.titles(): List<String> {
        val list = list()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
    }

    @Test
    fun unreadCountCountsUnreadMessages() {
        inbox.addMessage("user-token", "Welcome", "Your membership is active", "…")
        val read = inbox.addMessage("user-token", "Offer", "20% off towing", "…")
        inbox.addMessage("user-token", "Reminder", "Renew soon", "…")
        inbox.addMessage("someone-else", "Other", "", "")
        sdk().setMessageId(read).showMessages()
        openedScreen()
        Screens.waitFor("the message to be read") { inbox.isRead("user-token", read) }

        var count: Int? = -1
        sdk().getTotalUnreadMessages { count = it }
        Screens.waitFor("the unread count") { count != -1 }
        assertEquals(2, count)
    }

    @Test
    fun listPagesThroughTheInboxAndOpensAMessage() {
        for (i in 1..25) inbox.addMessage("user-token", "Message $i", "Summary $i", "Body of message $i")
        sdk().showMessages()
        val screen = openedScreen().get()
        Screens.waitFor("the first page") { screen.titles().isNotEmpty() }
        assertEquals("Message 25", screen.titles().first())

        // scrolling down loads the later pages, down to the oldest message
        Screens.waitFor("all pages") {
            screen.list().scrollToPosition(screen.list().adapter!!.itemCount - 1)
            screen.titles().contains("Message 1")
        }
        assertEquals(25, screen.list().adapter!!.itemCount)

        screen.list().scrollToPosition(0)
        Screens.waitFor("the top row") { screen.titles().firstOrNull() == "Message 25" }
        screen.list().getChildAt(0).performClick()
        Screens.waitFor("the message") { screen.findViewById<TextView>(R.id.tv_body)?.text?.isNotEmpty() == true }
        assertEquals("Body of message 25", screen.text(R.id.tv_body))
        assertTrue(inbox.isRead("user-token", 25))

        // back in the list the message shows read
        screen.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor("the list again") {
            screen.titles().firstOrNull() == "Message 25" &&
                screen.list().getChildAt(0).findViewById<View>(R.id.img_new).visibility == View.GONE
        }
        assertEquals(View.VISIBLE, screen.list().getChildAt(1).findViewById<View>(R.id.img_new).visibility)
    }

    @Test
    fun messageIdOpensThatMessage() {
        val id = inbox.addMessage("user-token", "Your request", "Provider on the way", "A provider accepted your request.")
        sdk().setMessageId(id).showMessages()
        val screen = openedScreen().get()
        Screens.waitFor("the message") { screen.text(R.id.tv_title).isNotEmpty() }
        assertEquals("Your request", screen.text(R.id.tv_title))
        assertEquals("A provider accepted your request.", screen.text(R.id.tv_body))
    }

    @Test
    fun emptyUnauthorizedAndFailedInboxesSayWhy() {
        inbox.addUser("user-token")
        sdk().showMessages()
        val empty = openedScreen().get()
        Screens.waitFor("the empty text") { empty.findViewById<View>(R.id.norbedor_state_text).isShown }
        assertEquals("No messages yet", empty.text(R.id.norbedor_state_text))

        sdk("expired-token").showMessages()
        val unauthorized = openedScreen().get()
        Screens.waitFor("the refusal") { unauthorized.findViewById<View>(R.id.norbedor_state_text).isShown }
        assertEquals("Your session has ended. Log in again to see your messages.", unauthorized.text(R.id.norbedor_state_text))

        inbox.addMessage("user-token", "Welcome", "", "")
        inbox.failNextCall("messages")
        sdk().showMessages()
        val failed = openedScreen().get()
        Screens.waitFor("the error") { failed.findViewById<View>(R.id.norbedor_state_text).isShown }
        assertEquals("Something went wrong. Tap to try again.", failed.text(R.id.norbedor_state_text))
        failed.findViewById<View>(R.id.norbedor_state_text).performClick()
        Screens.waitFor("the retried list") { failed.titles() == listOf("Welcome") }
    }

    @Test
    fun noBaseUrlMeansNoSdk() {
        val sdk = NorbedorMessagesSdk(home)
        sdk.setBaseUrl("")
        assertEquals(null, sdk.initiate())
        var count: Int? = -1
        sdk.getTotalUnreadMessages { count = it }
        sdk.showMessages()
        assertEquals(null, count)
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }
}
