package com.zoho.livechat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonPrimitive;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.chat.ChatServer;

/**
 * A new chat where the brand has two departments and asks for the visitor's consent to chat: the
 * visitor's first message asks which department, then for the consent; the chat starts only once
 * the visitor agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStartTest extends ChatTestBase {

    /**
     * Runs from startChatServer after ChatServer.start and before useAsChatServer, so these
     * settings exist before the app first reaches the server.
     */
    @Override
    protected void configure(ChatServer server) {
        server.addDepartment("2", "Towing");
        server.setChannelSetting("chat_consent_config", new JsonPrimitive(1));
    }

    @Test
    public void visitorPicksADepartmentAndAgreesToChat() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, "My car needs towing");
        pickDepartment("Towing");

        AlertDialog consent = consentDialog(chat);
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's main-thread work runs first; waitUntil then keeps idling in 100 ms steps
        // until a conversation appears, failing after 30 s.
        idle();
        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        ChatServer.Conversation conversation = server.conversations().get(0);
        // The id "2" is the one addDepartment gave Towing, so this shows the visitor's choice
        // reached the server.
        assertEquals("2", conversation.departmentId);
        assertEquals("My car needs towing", server.visitorTexts(conversation).get(0));
    }

    @Test
    public void noChatWithoutConsent() throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, "My car needs towing");
        // A "Support" row must be in the list, or pickDepartment throws an AssertionError.
        pickDepartment("Support");

        consentDialog(chat).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Nothing is expected to happen, so settle only lets 15 rounds of a 20 ms sleep and 100 ms
        // of main-looper time pass before the server is checked for no conversation.
        settle();
        assertTrue(server.conversations().isEmpty());
    }

    /** The department list the first message brings up, and the visitor's choice in it. */
    private void pickDepartment(String name) throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found list back.
        ListView[] list = new ListView[1];
        waitUntil("the department list", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog is null before any dialog opens, and an earlier one may already be
            // dismissed; false keeps the polling going.
            if (dialog == null || !dialog.isShowing()) return false;
            list[0] = findList(dialog.getWindow().getDecorView());
            return list[0] != null;
        });
        for (int position = 0; position < list[0].getCount(); position++) {
            // Each row is built straight from the adapter, so its texts can be read whether or not
            // the ListView has a child view for that position.
            android.view.View row = list[0].getAdapter().getView(position, null, list[0]);
            if (texts(row).contains(name)) {
                list[0].performItemClick(row, position, position);
                idle();
                return;
            }
        }
        // Reached only when no row contains the name; with two rows the message ends "in 2".
        throw new AssertionError("No department " + name + " in " + list[0].getCount());
    }

    private AlertDialog consentDialog(ChatActivity chat) throws Exception {
        String title = chat.getString(R.string.livechat_gdpr_chatconsent_title);
        // The title check keeps the department dialog, which was the latest dialog just before,
        // from being taken for the consent question.
        waitUntil("the consent question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, returning the first ListView in child order, or null when the tree has none,
     * which makes pickDepartment's wait poll again.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
