package com.zoho.livechat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.modules.common.ui.activities.LanlaNixActivity;
import com.zoho.livechat.android.modules.common.ui.activities.PreChatFormActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.chat.ChatServer;

/**
 * The brand's pre-chat form on a screen of its own: the chat home's chat button opens it with
 * what the app told about the visitor filled in; sending it starts the chat; a required field
 * left empty keeps the visitor on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class PreChatFormTest extends ChatTestBase {

    @Override
    protected void configure(ChatServer server) {
        // Each entry comes from the JSON-building field overload, with mandatory set to true and
        // the type also used as the field name.
        JsonArray fields = new JsonArray();
        fields.add(field("Your name", "name"));
        fields.add(field("Your e-mail", "email"));
        fields.add(field("How can we help?", "question"));
        server.setPreChatForm("classic", fields);
    }

    @Test
    public void formStartsTheChat() throws Exception {
        PreChatFormActivity form = openForm();
        // "Sara Khan" joins the first and last names that startChatServer saves in the user's
        // profile.
        assertEquals("Sara Khan", field(form, "Your name").getText().toString());
        assertEquals("I need help with order number 1", field(form, "How can we help?").getText().toString());

        form.findViewById(R.id.siq_prechat_submit).performClick();
        // The form finishing marks a completed submit; startNext then fails unless the activity it
        // asked for next is ChatActivity.
        waitUntil("the chat screen", () -> form.isFinishing());
        ChatActivity chat = startNext(ChatActivity.class);
        assertEquals(1, server.conversations().size());
        assertEquals("I need help with order number 1", server.visitorTexts(server.conversations().get(0)).get(0));
        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        waitUntil("the question in the chat", () -> texts(list).contains("I need help with order number 1"));
        // settle lets any later copy of the question arrive, so a duplicate shown in the list
        // fails the count below.
        settle();
        assertEquals(1, Collections.frequency(texts(list), "I need help with order number 1"));
    }

    @Test
    public void emptyRequiredFieldKeepsTheForm() throws Exception {
        PreChatFormActivity form = openForm();
        EditText name = field(form, "Your name");
        name.setText("");
        form.findViewById(R.id.siq_prechat_submit).performClick();
        idle();
        // String.valueOf turns a missing error into "null", so the assertion fails instead of
        // throwing.
        assertEquals(form.getString(R.string.siq_prechat_field_required), String.valueOf(name.getError()));
        // Gives a submit that went through despite the error time to finish the form or reach the
        // server before both are checked.
        settle();
        assertFalse(form.isFinishing());
        assertTrue(server.conversations().isEmpty());
    }

    private PreChatFormActivity openForm() throws Exception {
        LanlaNixActivity chatHome = openChatHome();
        waitUntil("the chat button", () -> {
            View fab = chatHome.findViewById(R.id.siq_chat_fab);
            return fab != null && fab.getVisibility() == View.VISIBLE;
        });
        chatHome.findViewById(R.id.siq_chat_fab).performClick();
        // Unlike openNewChat, this expects the form screen after the chat button; startNext throws
        // if ChatActivity opens instead.
        return startNext(PreChatFormActivity.class);
    }

    /**
     * Looks only at direct EditText children of the fields container, matching the hint text
     * exactly.
     */
    private static EditText field(PreChatFormActivity form, String hint) {
        ViewGroup fields = form.findViewById(R.id.siq_prechat_fields);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View child = fields.getChildAt(i);
            if (child instanceof EditText && hint.contentEquals(((EditText) child).getHint())) return (EditText) child;
        }
        throw new AssertionError("No field " + hint);
    }

    private static JsonObject field(String label, String type) {
        JsonObject inputCard = new JsonObject();
        inputCard.addProperty("type", type);
        JsonObject meta = new JsonObject();
        meta.addProperty("field_name", type);
        meta.add("input_card", inputCard);
        meta.addProperty("mandatory", true);
        JsonObject field = new JsonObject();
        field.addProperty("text", label);
        field.add("meta", meta);
        return field;
    }
}
