/*
 * Drives the inbox SDK through MessagesSdkInitializer against an InboxStub served by a local
 * HttpServer, then checks the count, list and message that MessagesActivity shows. JUnit builds a
 * new instance for each test, so each test gets a fresh stub and server. setUp mounts the stub and
 * starts the server, then stores the server's URL as the CUSTOM environment along with the user's
 * token, so the SDK calls made later reach the stub as that user. A test asks the bare home
 * Activity to open a screen, and openedScreen builds MessagesActivity from the intent home
 * started. Screens.waitFor polls until the asynchronous loads show, and tearDown stops the server.
 */
package com.norbedor.mornimessagecenter

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedor.mornimessagecenter.ui.activity.MessagesActivity
import com.selrino.messages.MessagesSdkInitializer
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.UserUtility
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.ConscryptMode
import payments.Screens
import stubs.payments.InboxStub
import java.net.InetSocketAddress

/**
 * The inbox as the home screen uses it: MessagesSdkInitializer builds a new SDK with the app's
 * header, its API address (the CUSTOM environment), the user's token and the language, then asks
 * for the unread count, opens the list, or opens one message.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NorbedorMessagesSdkTest {

    /**
     * Messages are kept per user token; addMessage returns the id that the details screen and
     * isRead take.
     */
    private val inbox = InboxStub()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var home: Activity

    @Before
    fun setUp() {
        Screens.prepare()
        inbox.mount(server, "/api/v1/", "messages")
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // The port is known only once the server exists, so the custom URL is built here;
        // setEnvironment("CUSTOM") on the next line makes the app use it.
        PreferenceUtility.saveStringPreferencesOneValue(app, "KEY_CUSTOM_URL", "http://127.0.0.1:${server.address.port}/", "KEY_ENVIRONMENT_PREF_NAME")
        PreferenceUtility.setEnvironment("CUSTOM")
        UserUtility.saveUserTokenAndId("user-token", 7)
        // A plain Activity acts as the caller, and its shadow records the intents the SDK starts
        // from it.
        home = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Pops the next intent home started for a result, so each open call must be paired with one
     * openedScreen call before the next open call.
     */
    private fun openedScreen(): ActivityController<MessagesActivity> {
        // started for a result, so the app's screen hears when the inbox closes
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(MessagesActivity::class.java, intent).setup()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.list() = findViewById<RecyclerView>(R.id.norbedor_messages_list)

    /** The titles of the rows laid out now. */
    private fun Activity.titles(): List<String> {
        val list = list()
        // Only the rows laid out now are children, so rows scrolled away are missing; mapNotNull
        // drops any child without a title view.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
    }

    @Test
    fun unreadCountCountsUnreadMessages() {
        inbox.addMessage("user-token", "Welcome", "Your membership is active", "…")
        val read = inbox.addMessage("user-token", "Offer", "20% off towing", "…")
        inbox.addMessage("user-token", "Reminder", "Renew soon", "…")
        // A message under another token must not be counted: three messages belong to this user
        // and one of them gets read, so the expected count is 2.
        inbox.addMessage("someone-else", "Other", "", "")
        MessagesSdkInitializer.openMessageDetailsScreen(home, read)
        openedScreen()
        Screens.waitFor("the message to be read") { inbox.isRead("user-token", read) }

        // -1 is a sentinel that no real count takes, so the wait ends as soon as the callback has
        // run.
        var count: Int? = -1
        MessagesSdkInitializer.getTotalUnreadMessages(home) { count = it }
        Screens.waitFor("the unread count") { count != -1 }
        assertEquals(2, count)
    }

    @Test
    fun listPagesThroughTheInboxAndOpensAMessage() {
        // Twenty-five messages are enough to need later pages, which the wait for all pages relies
        // on; Message 25 is added last and is expected at the top.
        for (i in 1..25) inbox.addMessage("user-token", "Message $i", "Summary $i", "Body of message $i")
        MessagesSdkInitializer.openMessagesListScreen(home)
        val screen = openedScreen().get()
        Screens.waitFor("the first page") { screen.titles().isNotEmpty() }
        assertEquals("Message 25", screen.titles().first())

        // scrolling down loads the later pages, down to the oldest message
        Screens.waitFor("all pages") {
            // Each poll scrolls to the last loaded row, which makes the list fetch the next page,
            // until Message 1 is laid out.
            screen.list().scrollToPosition(screen.list().adapter!!.itemCount - 1)
            screen.titles().contains("Message 1")
        }
        assertEquals(25, screen.list().adapter!!.itemCount)

        screen.list().scrollToPosition(0)
        Screens.waitFor("the top row") { screen.titles().firstOrNull() == "Message 25" }
        // Clicking the top row opens Message 25 in this same activity, and its tv_body fills in
        // once the message loads.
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
        // The second row, Message 24, was never opened, so it keeps its new marker.
        assertEquals(View.VISIBLE, screen.list().getChildAt(1).findViewById<View>(R.id.img_new).visibility)
    }

    @Test
    fun messageIdOpensThatMessage() {
        val id = inbox.addMessage("user-token", "Your request", "Provider on the way", "A provider accepted your request.")
        MessagesSdkInitializer.openMessageDetailsScreen(home, id)
        val screen = openedScreen().get()
        Screens.waitFor("the message") { screen.text(R.id.tv_title).isNotEmpty() }
        assertEquals("Your request", screen.text(R.id.tv_title))
        assertEquals("A provider accepted your request.", screen.text(R.id.tv_body))
    }

    @Test
    fun anInboxReopenedAfterARestartAsksToTryAgain() {
        // a restarted process has no client until the app initiates the SDK again
        MessagesActivity.apiService = null
        // The same activity shows one message when given an id and the list when given null; with
        // no client, both show the retry text right after setup.
        val message = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntent(home, 20, 5L)).setup().get()
        assertEquals("Something went wrong. Tap to try again.", message.text(R.id.norbedor_state_text))
        val list = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntent(home, 20, null)).setup().get()
        assertEquals("Something went wrong. Tap to try again.", list.text(R.id.norbedor_state_text))
    }

    @Test
    fun emptyUnauthorizedAndFailedInboxesSayWhy() {
        inbox.addUser("user-token")
        MessagesSdkInitializer.openMessagesListScreen(home)
        val empty = openedScreen().get()
        Screens.waitFor("the empty text") { empty.findViewById<View>(R.id.norbedor_state_text).isShown }
        assertEquals("No messages yet", empty.text(R.id.norbedor_state_text))

        // A token the stub was never given stands for an expired session.
        UserUtility.saveUserTokenAndId("expired-token", 7)
        MessagesSdkInitializer.openMessagesListScreen(home)
        val unauthorized = openedScreen().get()
        Screens.waitFor("the refusal") { unauthorized.findViewById<View>(R.id.norbedor_state_text).isShown }
        assertEquals("Your session has ended. Log in again to see your messages.", unauthorized.text(R.id.norbedor_state_text))

        inbox.addMessage("user-token", "Welcome", "", "")
        // Only the next messages call fails, so the retry tap gets the list; the exact list check
        // shows the row appears once.
        inbox.failNextCall("messages")
        UserUtility.saveUserTokenAndId("user-token", 7)
        MessagesSdkInitializer.openMessagesListScreen(home)
        val failed = openedScreen().get()
        Screens.waitFor("the error") { failed.findViewById<View>(R.id.norbedor_state_text).isShown }
        assertEquals("Something went wrong. Tap to try again.", failed.text(R.id.norbedor_state_text))
        failed.findViewById<View>(R.id.norbedor_state_text).performClick()
        Screens.waitFor("the retried list") { failed.titles() == listOf("Welcome") }
    }
}
