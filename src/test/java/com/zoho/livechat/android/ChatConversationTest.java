/*
 * Runs chat conversations in the app against the stub chat server. Each test opens a chat from the
 * home screen or through chatWithOperator and acts through the real chat activity's views, options
 * menu and dialogs. Meanwhile the server plays the operator or bot, and the test polls both the
 * server's conversation record and the screen until they agree. The private helpers find views by
 * text, id or type in view trees and dialog windows, pick options menu items once a rebuilt menu
 * offers them, and confirm alert dialogs. Status values and menu ids are compared as the plain
 * numbers the tests expect.
 */
package com.zoho.livechat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zoho.livechat.android.modules.messages.ui.fragments.ChatFragment;
import com.zoho.livechat.android.modules.messages.ui.fragments.ChatTransferCallback;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.chat.ChatServer;

/**
 * The chat from the app's home screen: the launcher bubble opens the chat home, its chat button
 * opens a new chat, the visitor's message reaches the chat server and the operator's answer
 * comes back through the realtime connection; and the messages that are not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest extends ChatTestBase {

    @Test
    public void visitorChatsWithAnOperator() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, "My car won't start");

        // The conversation exists on the server only after the first message is sent, so index 0
        // is read after this wait.
        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        ChatServer.Conversation conversation = server.conversations().get(0);
        waitUntil("the message on the server", () -> server.visitorTexts(conversation).contains("My car won't start"));
        assertEquals("Sara Khan", server.visitor(conversation.visitorId).get("name").getAsString());

        server.accept(conversation, "Omar");
        // Further server events wait until the screen's chat status is 2.
        waitUntil("the operator taking the chat", () -> chatStatus(chat) == 2);
        server.operatorTyping(conversation, true);
        // Typing is shown as the action bar subtitle. String.valueOf turns a null subtitle into
        // text, so the comparison does not throw while waiting.
        waitUntil("the typing preview", () -> chat.getString(R.string.livechat_messages_operator_typing)
                .equals(String.valueOf(chat.getSupportActionBar().getSubtitle())));
        server.operatorSays(conversation, "Hello Sara, a truck is on its way");
        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        waitUntil("the operator's answer", () -> texts(list).contains("Hello Sara, a truck is on its way"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("My car won't start"));

        send(chat, "Thank you");
        waitUntil("the second message on the server", () -> server.visitorTexts(conversation).contains("Thank you"));
        // Once sent, the message leaves the input field empty.
        assertEquals("", ((EditText) chat.findViewById(R.id.siq_msg_input)).getText().toString());
    }

    @Test
    public void visitorEndsTheChatAndMailsTheTranscript() throws Exception {
        ChatActivity chat = chatWithOperator("Where is the truck?");
        ChatServer.Conversation conversation = server.conversations().get(0);

        // Menu item 2 followed by its confirmation dialog ends the chat. The server's status and
        // then the screen's status must both reach 3.
        chooseMenuItem(chat, 2);
        confirm();
        waitUntil("the chat ended on the server", () -> conversation.status == 3);
        waitUntil("the chat ended on the screen", () -> chatStatus(chat) == 3);

        // Item 1 with its confirmation mails the transcript to the visitor's address on the
        // server. settle then shows the chat's status is still 3 afterwards.
        chooseMenuItem(chat, 1);
        confirm();
        waitUntil("the transcript sent", () -> "sara@example.com".equals(conversation.transcriptEmail));
        settle();
        assertEquals(3, chatStatus(chat));
    }

    @Test
    public void writingAfterTheOperatorEndedReopensTheChat() throws Exception {
        ChatActivity chat = chatWithOperator("Where is the truck?");
        ChatServer.Conversation conversation = server.conversations().get(0);
        // The operator ends the chat from the server side. A later message must reopen this same
        // conversation (status 1), not create a second one, as the size check at the end confirms.
        server.operatorEnds(conversation);
        waitUntil("the chat ended", () -> chatStatus(chat) == 3);

        send(chat, "It still hasn't arrived");
        waitUntil("the chat reopened on the server", () -> conversation.status == 1);
        assertTrue(server.visitorTexts(conversation).contains("It still hasn't arrived"));
        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        String sending = chat.getString(R.string.siq_message_status_sending);
        // The message counts as sent once the "sending" status text has left the list.
        waitUntil("the message sent", () -> texts(list).contains("It still hasn't arrived") && !texts(list).contains(sending));
        assertEquals(1, server.conversations().size());
    }

    @Test
    public void visitorRatesTheEndedChat() throws Exception {
        ChatActivity chat = chatWithOperator("Where is the truck?");
        ChatServer.Conversation conversation = server.conversations().get(0);
        server.operatorEnds(conversation);

        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        View[] rate = new View[1];
        // visible skips hidden subtrees, so only a rating card that is actually shown is clicked.
        waitUntil("the rating card", () -> (rate[0] = visible(list, R.id.siq_message_rate)) != null);
        rate[0].performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        ((RatingBar) visibleOfType(content, RatingBar.class)).setRating(4);
        ((EditText) visibleOfType(content, EditText.class)).setText("Quick help");
        // The dialog's send control is found by its label and clicked, which submits the rating 4
        // and the comment set above.
        for (View view : textViews(content)) {
            if (chat.getString(R.string.siq_send).contentEquals(((TextView) view).getText())) view.performClick();
        }
        waitUntil("the rating on the server", () -> Integer.valueOf(4).equals(conversation.rating));
        assertEquals("Quick help", conversation.feedbackComment);
    }

    @Test
    public void visitorLeavesAnUnansweredChat() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, "Is anyone there?");
        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        ChatServer.Conversation conversation = server.conversations().get(0);
        // No operator takes this chat, so ending it from menu item 2 must leave status 4 on both
        // the server and the screen.
        waitUntil("the chat on the screen", () -> chatStatus(chat) == 1);

        chooseMenuItem(chat, 2);
        confirm();
        waitUntil("the chat missed on the server", () -> conversation.status == 4);
        waitUntil("the chat missed on the screen", () -> chatStatus(chat) == 4);
    }

    @Test
    public void visitorEditsAndDeletesAMessage() throws Exception {
        ChatActivity chat = chatWithOperator("Where is the truck?");
        ChatServer.Conversation conversation = server.conversations().get(0);
        send(chat, "Is it close?");
        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        String sending = chat.getString(R.string.siq_message_status_sending);
        waitUntil("the message sent", () -> server.visitorTexts(conversation).contains("Is it close?") && !texts(list).contains(sending));

        // The edit action puts the message text back into the input. Sending then replaces it on
        // the server, which no longer holds the old text.
        chooseMessageAction(chat, "Is it close?", R.string.siq_message_action_edit);
        EditText input = chat.findViewById(R.id.siq_msg_input);
        assertEquals("Is it close?", input.getText().toString());
        send(chat, "Is it close to the mall?");
        waitUntil("the edit on the server", () -> server.visitorTexts(conversation).contains("Is it close to the mall?"));
        waitUntil("the edit on the screen", () -> texts(list).contains("Is it close to the mall?") && !texts(list).contains(sending));
        assertFalse(server.visitorTexts(conversation).contains("Is it close?"));

        // Deleting removes the edited text from both the server and the list, while the first
        // message stays.
        chooseMessageAction(chat, "Is it close to the mall?", R.string.siq_message_action_delete);
        waitUntil("the message deleted on the server", () -> !server.visitorTexts(conversation).contains("Is it close to the mall?"));
        waitUntil("the message gone from the screen", () -> !texts(list).contains("Is it close to the mall?"));
        assertTrue(server.visitorTexts(conversation).contains("Where is the truck?"));
    }

    @Test
    public void waitingVisitorSeesTheQueueUntilAnOperatorTakesTheChat() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, "Is anyone there?");
        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        ChatServer.Conversation conversation = server.conversations().get(0);
        waitUntil("the chat on the screen", () -> chatStatus(chat) == 1);

        // The server reports position 3 with a wait of 60. The banner shows the position padded to
        // two digits, "03".
        server.queuePosition(conversation, 3, 60);
        View banner = chat.findViewById(R.id.siq_queue_parent);
        TextView position = chat.findViewById(R.id.siq_queue_position_text);
        waitUntil("the queue position", () -> banner.getVisibility() == View.VISIBLE && "03".contentEquals(position.getText()));
        server.accept(conversation, "Omar");
        waitUntil("the queue banner gone", () -> banner.getVisibility() != View.VISIBLE);
    }

    @Test
    public void operatorEndsTheChatAfterACountdown() throws Exception {
        ChatActivity chat = chatWithOperator("Where is the truck?");
        ChatServer.Conversation conversation = server.conversations().get(0);
        // The server announces that the chat will end in 30 seconds.
        server.operatorEndsIn(conversation, 30);
        View timer = chat.findViewById(R.id.siq_end_chat_timer_layout);
        TextView countdown = chat.findViewById(R.id.siq_end_chat_timer_text);
        // The regex matches 20 to 30 as a whole number anywhere in the text, so "27" still matches
        // after a few seconds of countdown, while "3" alone does not.
        waitUntil("the countdown", () -> timer.getVisibility() == View.VISIBLE && countdown.getText().toString().matches(".*\\b(2\\d|30)\\b.*"));

        server.operatorEnds(conversation);
        // When the chat actually ends, the countdown banner is hidden.
        waitUntil("the chat ended", () -> chatStatus(chat) == 3 && timer.getVisibility() != View.VISIBLE);
    }

    @Test
    public void botHandsTheVisitorToAnOperator() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, "My car won't start");
        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        ChatServer.Conversation conversation = server.conversations().get(0);
        server.botAccepts(conversation, "Helper");
        waitUntil("the bot taking the chat", () -> chatStatus(chat) == 2);

        server.botOffersAnOperator(conversation, "Shall I get you a person?");
        View offer = chat.findViewById(R.id.siq_bot_chat_transfer_layout);
        waitUntil("the offer of an operator", () -> offer.getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.siq_bot_chat_transfer_accept_layout).performClick();
        idle();
        // Accepting the bot's offer leaves the conversation without an attender and with status 1,
        // and the offer layout disappears.
        waitUntil("the transfer on the server", () -> conversation.attender == null && conversation.status == 1);
        assertEquals(View.GONE, offer.getVisibility());
    }

    @Test
    public void transferFailureAfterTheChatClosedIsShown() {
        // The callback wraps a new fragment that was never attached. An error code 500 must still
        // end in the general failure toast.
        new ChatTransferCallback(new ChatFragment()).onError(null, 500, null);
        idle();
        assertEquals(app.getString(R.string.mobilisten_general_failure_error), ShadowToast.getTextOfLatestToast());
    }

    /** Holds the message and picks the action in the sheet that opens. */
    private void chooseMessageAction(ChatActivity chat, String text, int action) throws Exception {
        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        View[] message = new View[1];
        waitUntil("the message " + text, () -> {
            for (View view : textViews(list)) {
                // The loop does not break, so the last matching text view is the one kept.
                if (text.contentEquals(((TextView) view).getText())) message[0] = view;
            }
            return message[0] != null;
        });
        View held = message[0];
        while (!held.isLongClickable() && held.getParent() instanceof View) held = (View) held.getParent();
        held.performLongClick();
        idle();
        String label = chat.getString(action);
        View[] option = new View[1];
        waitUntil("the action " + label, () -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            // Only a dialog that is showing counts, since the latest dialog may be an earlier one
            // that has already closed.
            if (sheet == null || !sheet.isShowing()) return false;
            for (View view : textViews(sheet.getWindow().getDecorView())) {
                if (label.contentEquals(((TextView) view).getText())) option[0] = view;
            }
            return option[0] != null;
        });
        option[0].performClick();
        idle();
    }

    /**
     * Searches depth-first for a view with the given id that is visible along with every ancestor
     * inside the searched tree. A hidden group is skipped whole.
     */
    private static View visible(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches depth-first for the first view of the given type, the starting view included.
     * Visibility is not checked.
     */
    private static View visibleOfType(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visibleOfType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects every TextView in the tree in depth-first order, including EditTexts and other
     * TextView subclasses.
     */
    private static List<View> textViews(View view) {
        List<View> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Picks the chat menu's item once the menu offers it. */
    private void chooseMenuItem(ChatActivity chat, int id) throws Exception {
        // Each poll rebuilds the options menu and runs the looper, so items that depend on the
        // chat's current state appear once that state is reached.
        waitUntil("menu item " + id, () -> {
            chat.invalidateOptionsMenu();
            idle();
            return shadowOf(chat).getOptionsMenu().findItem(id) != null;
        });
        MenuItem item = shadowOf(chat).getOptionsMenu().findItem(id);
        // Selecting through onMenuItemSelected with the options panel feature runs the activity's
        // own menu handling.
        chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    private void confirm() {
        // The latest dialog must be an AppCompat AlertDialog, or the cast throws. Its positive
        // button is then clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void blankMessageIsNotSent() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        // The message holds only spaces. Even after settle, no conversation is created and the
        // list does not show it.
        send(chat, "   ");
        settle();
        assertTrue(server.conversations().isEmpty());
        assertFalse(texts(chat.findViewById(R.id.siq_chat_recycler_view)).contains("   "));
    }

    @Test
    public void withoutNetworkTheSendButtonIsOff() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        // With the network off, the send layout loses its click listener and the button is dimmed
        // below full alpha, while the typed text stays in the input.
        setOnline(false);
        send(chat, "Is anyone there?");
        settle();
        assertFalse(chat.findViewById(R.id.siq_send_layout).hasOnClickListeners());
        assertTrue(chat.findViewById(R.id.siq_send_button).getAlpha() < 1f);
        assertTrue(server.conversations().isEmpty());
        assertEquals("Is anyone there?", ((android.widget.EditText) chat.findViewById(R.id.siq_msg_input)).getText().toString());
    }
}
