/*
 * Looks up the chat screen's views once from the inflated layout and keeps them in fields for the
 * code that drives the screen. Most fields are public and final, so that code shows, hides and
 * fills them directly. Five banner views are private, reached through getters or the two helpers
 * at the end, which set banner text and visibility. findViewById returns null for an id the layout
 * lacks, so a field can be null without any error here.
 */
package com.zoho.livechat.android.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.comm.LiveChatAdapter;
import com.zoho.livechat.android.config.DeviceConfig;

/**
 * The views of the chat screen (siq_fragment_chat): the message list, the banners above the
 * composer and the composer itself.
 */
public class ChatViewHolder {

    /**
     * The root layout and the message list with its loading view and scroll-to-end button.
     */
    public final View parentLayout;
    public final RecyclerView chatRecyclerView;
    @Nullable
    public final ListView listView = null;
    public final View messageLoadingView;
    public final FloatingActionButton scrollToEndFabButton;

    /**
     * Queue block: a title and a timer text, plus a position row with its own parent, so the
     * position can be hidden apart from the rest of the block.
     */
    public final View queueParent;
    public final TextView queueTitle;
    public final TextView queueTimerTextView;
    public final View queuePositionParent;
    public final TextView queuePositionText;

    /**
     * Timer layout and its text, from the siq_end_chat_timer ids.
     */
    public final View timerLayout;
    public final TextView timerTextView;

    /**
     * Bot chat transfer: a layout with its text, plus a separate accept layout with its own text.
     */
    public final View botChatTransferLayout;
    public final TextView botChatTransferTextView;
    public final View botChatTransferAcceptLayout;
    public final TextView botChatTransferAcceptTextView;

    /**
     * The badge parent and its inner layout are separate views, so each can be toggled on its own.
     */
    public final View advertiseBadgeParent;
    public final View advertiseBadgeLayout;

    /**
     * Layouts for reopening a chat and for starting a conversation.
     */
    public final View reopenGroup;
    public final View startConversationGroup;

    /**
     * Composer: separator, bottom block and input row with the message field. The action and send
     * buttons each sit inside their own layout, beside the message menu list.
     */
    public final View separatorView;
    public final View bottomLayout;
    public final View inputParentLayout;
    public final EditText msgEditText;
    public final View actionLayout;
    public final ImageView actionButton;
    public final View sendLayout;
    public final ImageView sendButton;
    public final RecyclerView messageMenuRecyclerView;

    /**
     * Audio recording: parent, animated view, button icon, elapsed-time text and cancel layout.
     */
    public final View recordAudioParentView;
    public final View recordAudioAnimView;
    public final ImageView recordButtonIcon;
    public final TextView recordTimeView;
    public final View recordCancelLayout;

    /**
     * Edit or reply preview: title, sub text, attachment preview and type images, and a close
     * icon.
     */
    public final View editOrReplyLayout;
    public final TextView textEditOrReplyTitle;
    public final TextView textEditOrReplySubText;
    public final ImageView editOrReplyAttachmentPreviewImageView;
    public final ImageView editOrReplyAttachmentTypeImageView;
    public final ImageView editOrReplyCloseIcon;

    /**
     * Kept private: the offline message and the connected-to banner have getters, while the
     * no-internet layout and its text are changed only by handleNoInternetLayout.
     */
    private final View offlineMessageView;
    private final View connectedToBanner;
    private final TextView connectedToBannerText;
    private final View noInternetLayout;
    private final TextView noInternetText;

    /**
     * The view must be the root of the chat layout; each field is set from it once here and never
     * looked up again.
     */
    public ChatViewHolder(@NonNull View view) {
        parentLayout = view.findViewById(R.id.siq_chat_parent_layout);
        chatRecyclerView = view.findViewById(R.id.siq_chat_recycler_view);
        messageLoadingView = view.findViewById(R.id.siq_message_loading_view);
        scrollToEndFabButton = view.findViewById(R.id.siq_scroll_to_end_fab);
        queueParent = view.findViewById(R.id.siq_queue_parent);
        queueTitle = view.findViewById(R.id.siq_queue_title);
        queueTimerTextView = view.findViewById(R.id.siq_queue_timer_text);
        queuePositionParent = view.findViewById(R.id.siq_queue_position_parent);
        queuePositionText = view.findViewById(R.id.siq_queue_position_text);
        timerLayout = view.findViewById(R.id.siq_end_chat_timer_layout);
        timerTextView = view.findViewById(R.id.siq_end_chat_timer_text);
        botChatTransferLayout = view.findViewById(R.id.siq_bot_chat_transfer_layout);
        botChatTransferTextView = view.findViewById(R.id.siq_bot_chat_transfer_text);
        botChatTransferAcceptLayout = view.findViewById(R.id.siq_bot_chat_transfer_accept_layout);
        botChatTransferAcceptTextView = view.findViewById(R.id.siq_bot_chat_transfer_accept_text);
        advertiseBadgeParent = view.findViewById(R.id.siq_advertise_badge_parent);
        advertiseBadgeLayout = view.findViewById(R.id.siq_advertise_badge_layout);
        reopenGroup = view.findViewById(R.id.siq_reopen_layout);
        startConversationGroup = view.findViewById(R.id.siq_start_conversation_layout);
        separatorView = view.findViewById(R.id.siq_bottom_separator);
        bottomLayout = view.findViewById(R.id.siq_bottom_layout);
        inputParentLayout = view.findViewById(R.id.siq_input_parent_layout);
        msgEditText = view.findViewById(R.id.siq_msg_input);
        actionLayout = view.findViewById(R.id.siq_action_layout);
        actionButton = view.findViewById(R.id.siq_action_button);
        sendLayout = view.findViewById(R.id.siq_send_layout);
        sendButton = view.findViewById(R.id.siq_send_button);
        messageMenuRecyclerView = view.findViewById(R.id.siq_message_menu_recycler_view);
        recordAudioParentView = view.findViewById(R.id.siq_record_audio_parent);
        recordAudioAnimView = view.findViewById(R.id.siq_record_audio_anim_view);
        recordButtonIcon = view.findViewById(R.id.siq_record_button_icon);
        recordTimeView = view.findViewById(R.id.siq_record_time);
        recordCancelLayout = view.findViewById(R.id.siq_record_cancel_layout);
        editOrReplyLayout = view.findViewById(R.id.siq_edit_or_reply_layout);
        textEditOrReplyTitle = view.findViewById(R.id.siq_edit_or_reply_title);
        textEditOrReplySubText = view.findViewById(R.id.siq_edit_or_reply_sub_text);
        editOrReplyAttachmentPreviewImageView = view.findViewById(R.id.siq_edit_or_reply_attachment_preview);
        editOrReplyAttachmentTypeImageView = view.findViewById(R.id.siq_edit_or_reply_attachment_type);
        editOrReplyCloseIcon = view.findViewById(R.id.siq_edit_or_reply_close);
        offlineMessageView = view.findViewById(R.id.siq_offline_message);
        connectedToBanner = view.findViewById(R.id.siq_connected_to_banner);
        connectedToBannerText = view.findViewById(R.id.siq_connected_to_banner_text);
        noInternetLayout = view.findViewById(R.id.siq_no_internet_layout);
        noInternetText = view.findViewById(R.id.siq_no_internet_text);
    }

    /**
     * Returns the same view as the public msgEditText field.
     */
    public EditText getMsgEditText() {
        return msgEditText;
    }

    public View getOfflineMessageView() {
        return offlineMessageView;
    }

    public View getConnectedToBanner() {
        return connectedToBanner;
    }

    public void setConnectedToBannerTextWithPickedUpUserName(@Nullable String userName) {
        // A null name is formatted as an empty string into the siq_connected_to text.
        connectedToBannerText.setText(connectedToBannerText.getContext().getString(R.string.siq_connected_to, userName == null ? "" : userName));
    }

    /**
     * Shows the banner while the device is offline, or while it is online but the realtime
     * connection is down.
     */
    public void handleNoInternetLayout() {
        // The checks run in order. With no internet, the no-internet text shows whatever
        // LiveChatAdapter's status is; online and CONNECTING shows the connecting text; any other
        // status hides the banner.
        if (!DeviceConfig.isConnectedToInternet()) {
            noInternetText.setText(R.string.livechat_common_nointernet);
            noInternetLayout.setVisibility(View.VISIBLE);
        } else if (LiveChatAdapter.getStatus() == LiveChatAdapter.Status.CONNECTING) {
            noInternetText.setText(R.string.siq_connecting);
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            noInternetLayout.setVisibility(View.GONE);
        }
    }
}
