/*
 * Drives the chat screen's attachment paths from start to finish against the stub chat server.
 * Each test reaches a chat that an operator has taken. It then opens the attachment menu or
 * another entry point and answers what the system picker, camera or recorder was asked for. Last,
 * it polls the server until the upload appears and checks the upload's name and bytes. The helpers
 * share one pattern: click the attachment button, find a menu row by its label, then read the
 * intent the activity started for a result and answer it through the Robolectric activity shadow.
 * Previews sit in windows of their own, so they are found through the shadow window manager, not
 * the activity's view tree.
 */
package com.zoho.livechat.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity;
import com.zoho.livechat.android.modules.common.ui.activities.LanlaNixActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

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
        // The file sits in the app's cache folder so that Uri.fromFile can return it as the
        // picker's result. Its bytes are later compared with what the server stored.
        File file = new File(app.getCacheDir(), "receipt.txt");
        Files.write(file.toPath(), "Tyre bought 2024".getBytes(StandardCharsets.UTF_8));

        pickFile(chat, file);
        View send = waitForPreviewSendButton(chat);
        // The send button belongs to the preview window, so nothing is uploaded until this click.
        send.performClick();

        ChatServer.Conversation conversation = server.conversations().get(0);
        // The upload runs asynchronously, so the test polls until a first attachment exists before
        // reading index 0.
        waitUntil("the file on the server", () -> !server.visitorAttachments(conversation).isEmpty());
        JsonObject attachment = server.visitorAttachments(conversation).get(0);
        assertEquals("receipt.txt", attachment.get("file_name").getAsString());
        // The server's stored copy is fetched by the file id in the attachment message and must
        // match byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.file(attachment.get("file_id").getAsString()));
    }

    @Test
    public void fileOverTheLimitIsRefused() throws Exception {
        ChatActivity chat = chatWithOperator("The tyre is flat");
        File file = new File(app.getCacheDir(), "dashcam.mp4");
        // setLength gives the file a length of 60,000,000 bytes without writing any content, which
        // is enough for this test to exceed the upload limit.
        try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
            big.setLength(60_000_000L);
        }

        pickFile(chat, file);
        waitUntil("the size dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The limit string is formatted with "#" as its argument and cut at '#'. This keeps only
        // the text before the limit value, so the check holds whatever value is filled in. For a
        // template like "Too big, max %1$s", the prefix is "Too big, max ".
        String refusal = app.getString(R.string.mobilisten_file_upload_size_limit_exceeded, "#");
        String refusalStart = refusal.substring(0, refusal.indexOf('#'));
        // The assertion message lists every text in the dialog, so a failure shows what was
        // displayed instead.
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(),
                texts(dialog.getWindow().getDecorView()).stream().anyMatch(text -> text.startsWith(refusalStart)));
        // settle lets pending work finish, so an upload started in spite of the dialog would
        // already be visible on the server.
        settle();
        assertTrue(server.visitorAttachments(server.conversations().get(0)).isEmpty());
    }

    @Test
    public void visitorSendsAVoiceMessage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = chatWithOperator("The tyre is flat");
        View send = chat.findViewById(R.id.siq_send_layout);
        // Both touch events reuse this down time so that the up event closes the same press, while
        // its own event time is taken later.
        long down = SystemClock.uptimeMillis();
        waitUntil("the microphone", send::hasOnClickListeners);
        // The chat screen finishes its refreshes for the operator's arrival before the visitor holds the mic.
        settle();
        waitUntil("the microphone", send::hasOnClickListeners);
        // A touch-down on the send button, not a click, starts recording. The coordinates only
        // need to fall within the view.
        send.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 40, 0));
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.siq_record_audio_parent).getVisibility());
        // Advances the main looper's clock by 2.5 seconds so the recording has a length before the
        // finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        send.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, 40, 0));
        idle();

        ChatServer.Conversation conversation = server.conversations().get(0);
        waitUntil("the voice message on the server", () -> !server.visitorAttachments(conversation).isEmpty());
        JsonObject attachment = server.visitorAttachments(conversation).get(0);
        assertTrue(attachment.toString(), attachment.get("file_name").getAsString().endsWith(".mp3"));
        byte[] recorded = server.file(attachment.get("file_id").getAsString());
        // The first four uploaded bytes are read as ASCII and must spell "RIFF".
        assertEquals("RIFF", new String(recorded, 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void visitorSendsAPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity chat = chatWithOperator("The tyre is flat");
        // The take-photo option must have started an image-capture request for a result.
        Intent camera = chooseAttachmentOption(chat, R.string.livechat_messages_option_takephoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT holds the content uri the camera is asked to write the picture into.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        // The camera app writes the picture to the file that the SDK's file provider shares
        // (its cache folder "Mobilisten" under the root the uri's first segment names).
        String path = output.getPath();
        // Drops the uri path's first segment and resolves the rest under the cache subfolder. For
        // "/root/img_1.jpg", indexOf('/', 1) is 5, so the name becomes "img_1.jpg".
        File picture = new File(new File(app.getCacheDir(), "Mobilisten"), path.substring(path.indexOf('/', 1) + 1));
        try (OutputStream out = new FileOutputStream(picture)) {
            // Writes a real JPEG of 64 by 48 pixels at quality 90, so the file the chat reads back
            // is non-empty and decodable.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the camera request with RESULT_OK and no data leaves the activity to read the
        // picture from the output file it chose.
        shadowOf((Activity) chat).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        ChatServer.Conversation conversation = server.conversations().get(0);
        waitUntil("the photo on the server", () -> !server.visitorAttachments(conversation).isEmpty());
        JsonObject attachment = server.visitorAttachments(conversation).get(0);
        assertTrue(attachment.toString(), attachment.get("file_name").getAsString().endsWith(".jpg"));
        assertTrue(server.file(attachment.get("file_id").getAsString()).length > 0);
    }

    @Test
    public void visitorOpensTheOperatorsPicture() throws Exception {
        ChatActivity chat = chatWithOperator("The tyre is flat");
        ChatServer.Conversation conversation = server.conversations().get(0);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The server posts the JPEG bytes as an operator's image message in this conversation.
        server.operatorSendsImage(conversation, "truck.jpg", jpeg.toByteArray());

        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        // One-element arrays let the polling lambdas hand a found view back, because captured
        // locals must be effectively final.
        View[] picture = new View[1];
        waitUntil("the picture in the chat", () -> (picture[0] = list.findViewById(R.id.siq_message_image)) != null
                && picture[0].getVisibility() == View.VISIBLE);
        // Tapping the visible picture starts the image viewer, whose toolbar title must be the
        // answering operator's name.
        picture[0].performClick();
        idle();
        MobilistenImageViewerActivity viewer = startNext(MobilistenImageViewerActivity.class);
        Toolbar toolbar = viewer.findViewById(R.id.siq_chatimagesview_toolbar);
        assertEquals("Omar", String.valueOf(toolbar.getTitle()));
    }

    @Test
    public void visitorSharesAScreenshotOfTheApp() throws Exception {
        // These steps are written out instead of using chatWithOperator, which keeps the chat home
        // activity at hand for the floating button later.
        LanlaNixActivity chatHome = openChatHome();
        ChatActivity chat = openNewChat(chatHome);
        send(chat, "The app shows an error");
        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        ChatServer.Conversation conversation = server.conversations().get(0);
        server.accept(conversation, "Omar");
        waitUntil("the operator taking the chat", () -> chatStatus(chat) == 2);

        waitUntil("the attachment button", () -> chat.findViewById(R.id.siq_action_layout).hasOnClickListeners());
        chat.findViewById(R.id.siq_action_layout).performClick();
        idle();
        // Chooses the take-screenshot option in the attachment menu dialog by its label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.livechat_messages_option_takescreenshot)).performClick();
        idle();
        // Back in the app, the screenshot button floats over its screens.
        leave(chat);
        View[] button = new View[1];
        // The button is looked up in the chat home's window on each poll, since it only appears
        // after the chat screen has been left.
        waitUntil("the screenshot button", () -> (button[0] = chatHome.getWindow().getDecorView().findViewById(R.id.siq_screenshot_button)) != null);
        button[0].performClick();
        idle();
        // Clicking the floating button starts the chat screen again, and returnTo brings the test
        // back to that chat activity.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), back.getComponent().getClassName());
        returnTo(chat, chatHome);

        WindowManager windowManager = (WindowManager) chat.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        // Each poll clicks the preview's send button in any window where it is shown, because the
        // preview may appear only after the return. The loop ends once the server has the upload.
        waitUntil("the screenshot on the server", () -> {
            for (View view : windows.getViews()) {
                View previewSend = view.findViewById(R.id.siq_imagepreview_send_layout);
                if (previewSend != null && previewSend.isShown()) previewSend.performClick();
            }
            return !server.visitorAttachments(conversation).isEmpty();
        });
        JsonObject attachment = server.visitorAttachments(conversation).get(0);
        assertTrue(attachment.toString(), attachment.get("file_name").getAsString().startsWith("screenshot_"));
        assertTrue(server.file(attachment.get("file_id").getAsString()).length > 0);
        // After the screenshot is sent, the floating button is gone from the chat home.
        assertNull(chatHome.getWindow().getDecorView().findViewById(R.id.siq_screenshot_button));
    }

    /** The attachment button and one of its options; returns what the option asked another app for. */
    private Intent chooseAttachmentOption(ChatActivity chat, int option) throws Exception {
        // Waits for a click listener on the attachment button, because performClick on a view
        // without one does nothing.
        waitUntil("the attachment button", () -> chat.findViewById(R.id.siq_action_layout).hasOnClickListeners());
        chat.findViewById(R.id.siq_action_layout).performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        find(menu.getWindow().getDecorView(), chat.getString(option)).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes each entry it returns. Started requests without
        // an action are therefore consumed, and the poll moves on to the next one.
        waitUntil("the other app asked", () -> (asked[0] = shadowOf((Activity) chat).getNextStartedActivityForResult()) != null
                && asked[0].intent.getAction() != null);
        return asked[0].intent;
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
        // Reads the request the share-file option started for a result, which must be a
        // GET_CONTENT intent.
        Intent picker = shadowOf((Activity) chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The result carries the file's uri as its data, as a system file picker returns it.
        shadowOf((Activity) chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /**
     * Every root view the shadow window manager knows is searched for the preview's send button.
     * When several hold one, the last one found wins; whether it is shown is not checked.
     */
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

    /**
     * Searches depth-first for the first TextView whose text equals the label. contentEquals also
     * matches styled CharSequence text. Returns null when nothing matches, so the caller's click
     * then throws.
     */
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
