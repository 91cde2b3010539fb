package com.zoho.livechat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        ChatServer.Conversation conversation = server.conversations().get(0);
        waitUntil("the message on the server", () -> server.visitorTexts(conversation).contains("My car won't start"));
        assertEquals("Sara Khan", server.visitor(conversation.visitorId).get("name").getAsString());

        server.accept(conversation, "Omar");
        waitUntil("the operator taking the chat", () -> chatStatus(chat) == 2);
        server.operatorTyping(conversation, true);
        waitUntil("the typing preview", () -> chat.getString(R.string.livechat_messages_operator_typing)
                .equals(String.valueOf(chat.getSupportActionBar().getSubtitle())));
        server.operatorSays(conversation, "Hello Sara, a truck is on its way");
        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        waitUntil("the operator's answer", () -> texts(list).contains("Hello Sara, a truck is on its way"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("My car won't start"));

        send(chat, "Thank you");
        waitUntil("the second message on the server", () -> server.visitorTexts(conversation).contains("Thank you"));
    }

    @Test
    public void visitorEndsTheChatAndMailsTheTranscript() throws Exception {
        ChatActivity chat = chatWithOperator("Where is the truck?");
        ChatServer.Conversation conversation = server.conversations().get(0);

        chooseMenuItem(chat, 2);
        confirm();
        waitUntil("the chat ended on the server", () -> conversation.status == 3);

        waitUntil("the transcript option", () -> {
            chat.invalidateOptionsMenu();
            idle();
            return shadowOf(chat).getOptionsMenu().findItem(1) != null;
        });
        chooseMenuItem(chat, 1);
        confirm();
        waitUntil("the transcript sent", () -> "sara@example.com".equals(conversation.transcriptEmail));
    }

    @Test
    public void writingAfterTheOperatorEndedReopensTheChat() throws Exception {
        ChatActivity chat = chatWithOperator("Where is the truck?");
        ChatServer.Conversation conversation = server.conversations().get(0);
        server.operatorEnds(conversation);
        waitUntil("the chat ended", () -> chatStatus(chat) == 3);

        send(chat, "It still hasn't arrived");
        waitUntil("the chat reopened on the server", () -> conversation.status == 1);
        assertTrue(server.visitorTexts(conversation).contains("It still hasn't arrived"));
        assertEquals(1, server.conversations().size());
    }

    private void chooseMenuItem(ChatActivity chat, int id) {
        chat.invalidateOptionsMenu();
        idle();
        MenuItem item = shadowOf(chat).getOptionsMenu().findItem(id);
        assertNotNull("menu item " + id, item);
        chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void blankMessageIsNotSent() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, "   ");
        settle();
        assertTrue(server.conversations().isEmpty());
        assertFalse(texts(chat.findViewById(R.id.siq_chat_recycler_view)).contains("   "));
    }

    @Test
    public void withoutNetworkTheSendButtonIsOff() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        setOnline(false);
        send(chat, "Is anyone there?");
        settle();
        assertFalse(chat.findViewById(R.id.siq_send_layout).hasOnClickListeners());
        assertTrue(chat.findViewById(R.id.siq_send_button).getAlpha() < 1f);
        assertTrue(server.conversations().isEmpty());
        assertEquals("Is anyone there?", ((android.widget.EditText) chat.findViewById(R.id.siq_msg_input)).getText().toString());
    }
}
