package com.zoho.livechat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zoho.livechat.android.modules.common.ui.activities.LanlaNixActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.chat.ChatServer;

/**
 * The chat from the app's home screen: the launcher bubble opens the chat home, its chat button
 * opens a new chat, the visitor's message reaches the chat server and the operator's answer
 * comes back through the realtime connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest extends ChatTestBase {

    @Test
    public void visitorChatsWithAnOperator() throws Exception {
        homeScreenSetsUpChat();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        waitUntil("the launcher bubble", () -> home.findViewById(R.id.siq_launcher_button) != null);

        home.findViewById(R.id.siq_launcher_button).performClick();
        LanlaNixActivity chatHome = startNext(LanlaNixActivity.class);
        waitUntil("the chat button", () -> {
            View fab = chatHome.findViewById(R.id.siq_chat_fab);
            return fab != null && fab.getVisibility() == View.VISIBLE;
        });

        chatHome.findViewById(R.id.siq_chat_fab).performClick();
        ChatActivity chat = startNext(ChatActivity.class);
        EditText input = chat.findViewById(R.id.siq_msg_input);
        input.setText("My car won't start");
        chat.findViewById(R.id.siq_send_layout).performClick();

        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        ChatServer.Conversation conversation = server.conversations().get(0);
        waitUntil("the message on the server", () -> server.visitorTexts(conversation).contains("My car won't start"));

        server.accept(conversation, "Omar");
        server.operatorSays(conversation, "Hello Sara, a truck is on its way");
        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        waitUntil("the operator's answer", () -> texts(list).contains("Hello Sara, a truck is on its way"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("My car won't start"));
        assertEquals("Sara Khan", server.visitor(conversation.visitorId).get("name").getAsString());
    }
}
