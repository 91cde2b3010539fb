package com.zoho.livechat.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.chat.ChatServer;

/**
 * A file shared in a chat: picked through the attachment menu, previewed, sent to the chat server;
 * and a file over the size limit, which is refused before anything is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentTest extends ChatTestBase {

    @Test
    public void visitorSharesAFile() throws Exception {
        ChatActivity chat = chatWithOperator("The tyre is flat");
        File file = new File(app.getCacheDir(), "receipt.txt");
        Files.write(file.toPath(), "Tyre bought 2024".getBytes(StandardCharsets.UTF_8));

        pickFile(chat, file);
        View send = waitForPreviewSendButton(chat);
        send.performClick();

        ChatServer.Conversation conversation = server.conversations().get(0);
        waitUntil("the file on the server", () -> !server.visitorAttachments(conversation).isEmpty());
        JsonObject attachment = server.visitorAttachments(conversation).get(0);
        assertEquals("receipt.txt", attachment.get("file_name").getAsString());
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.file(attachment.get("file_id").getAsString()));
    }

    @Test
    public void fileOverTheLimitIsRefused() throws Exception {
        ChatActivity chat = chatWithOperator("The tyre is flat");
        File file = new File(app.getCacheDir(), "dashcam.mp4");
        try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
            big.setLength(60_000_000L);
        }

        pickFile(chat, file);
        waitUntil("the size dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String refusal = app.getString(R.string.mobilisten_file_upload_size_limit_exceeded, "#");
        String refusalStart = refusal.substring(0, refusal.indexOf('#'));
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(),
                texts(dialog.getWindow().getDecorView()).stream().anyMatch(text -> text.startsWith(refusalStart)));
        settle();
        assertTrue(server.visitorAttachments(server.conversations().get(0)).isEmpty());
    }

    /** The attachment button, its "share file" option and the file the system picker returns. */
    private void pickFile(ChatActivity chat, File file) throws Exception {
        waitUntil("the attachment button", () -> chat.findViewById(R.id.siq_action_layout).hasOnClickListeners());
        chat.findViewById(R.id.siq_action_layout).performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        View option = find(menu.getWindow().getDecorView(), chat.getString(R.string.livechat_messages_option_sharefile));
        option.performClick();
        idle();
        Intent picker = shadowOf((Activity) chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf((Activity) chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private View waitForPreviewSendButton(ChatActivity chat) throws Exception {
        WindowManager windowManager = (WindowManager) chat.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        View[] found = new View[1];
        waitUntil("the preview", () -> {
            for (View view : shadow.getViews()) {
                View send = view.findViewById(R.id.siq_imagepreview_send_layout);
                if (send != null) found[0] = send;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View match = find(((ViewGroup) view).getChildAt(i), text);
                if (match != null) return match;
            }
        }
        return null;
    }
}
