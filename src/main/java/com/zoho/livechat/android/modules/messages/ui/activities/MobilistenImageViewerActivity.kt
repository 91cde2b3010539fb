/*
 * Shows a chat's pictures full screen, opened at the one tapped. onCreate fills the toolbar from
 * the extras. A lifecycle coroutine then reads the chat's messages from the DAO, keeps the image
 * ones in reversed order, and hands their sources and a start index to the pager. When no image
 * message is found, the single file from "file_path" is shown instead.
 */
package com.zoho.livechat.android.modules.messages.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.R
import com.zoho.livechat.android.databinding.ActivityMobilistenImageViewerBinding
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.salesiqembed.ktx.formattedTime
import java.io.File
import kotlinx.coroutines.launch

/**
 * The pictures of a chat, full screen, starting at the one tapped. Extras: "chat_id",
 * "message_id", "file_path", "time", "display_name".
 */
class MobilistenImageViewerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMobilistenImageViewerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMobilistenImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.siqChatimagesviewToolbar.title = intent.getStringExtra("display_name")
        // A missing or non-positive "time" reads as 0 or less, so no subtitle is set.
        binding.siqChatimagesviewToolbar.subtitle = intent.getLongExtra("time", 0L).takeIf { it > 0 }?.formattedTime()
        binding.siqChatimagesviewToolbar.setNavigationIcon(R.drawable.siq_ic_close)
        binding.siqChatimagesviewToolbar.setNavigationOnClickListener { finish() }
        val chatId = intent.getStringExtra("chat_id")
        val messageId = intent.getStringExtra("message_id")
        lifecycleScope.launch {
            // No chat id or no DAO instance yields an empty list, which takes the fallback below.
            val images = chatId?.let { MessagesDao_Impl.getInstance()?.getMessages(it) }.orEmpty()
                .filter { it.messageType == Message.Type.Image }
                .reversed()
            if (images.isEmpty()) {
                binding.siqImagepager.setImages(listOf(intent.getStringExtra("file_path")?.let { File(it) }), 0)
            } else {
                // Each page gets the local copy when that file exists, else the attachment URL,
                // which may itself be null.
                val sources = images.map { message -> message.extras?.localFilePath?.let { File(it) }?.takeIf { it.exists() } ?: message.attachment?.url }
                // indexOfFirst gives -1 when the id is absent or null, and coerceAtLeast turns
                // that into 0, the first page.
                binding.siqImagepager.setImages(sources, images.indexOfFirst { it.id == messageId }.coerceAtLeast(0))
            }
        }
    }
}
