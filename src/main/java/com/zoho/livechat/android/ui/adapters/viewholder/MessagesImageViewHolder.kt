/*
 * Adds an image view to the base message row. An image message loads its local copy when that file
 * exists on disk, or else the attachment URL, and reports a tap on the image. Other attachment
 * types hide the image and fall back to the file name as text. A tap on their bubble reports
 * either the local file or that the file was not found.
 */
package com.zoho.livechat.android.ui.adapters.viewholder

import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.zoho.livechat.android.R
import com.zoho.livechat.android.image.MobilistenImageUtil
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import java.io.File

/**
 * A message with a picture, video, voice note or file: pictures are shown, other files open on
 * tap.
 */
class MessagesImageViewHolder(itemView: View, itemClickListener: MessagesItemClickListener?) : MessagesBaseViewHolder(itemView, itemClickListener) {

    private val imageView: ImageView = ViewCompat.requireViewById(itemView, R.id.siq_message_image)

    override fun bind(message: Message, transferProgress: Int?) {
        super.bind(message, transferProgress)
        // The extras' path wins over the attachment's, and a path whose file is missing counts as
        // no file.
        val localFile = (message.extras?.localFilePath ?: message.attachment?.localFilePath)?.let { File(it) }?.takeIf { it.exists() }
        if (message.messageType == Message.Type.Image) {
            imageView.visibility = View.VISIBLE
            MobilistenImageUtil.loadImage(imageView, localFile ?: message.attachment?.url)
            imageView.setOnClickListener { itemClickListener?.onImageClick(imageView, message) }
        } else {
            imageView.visibility = View.GONE
            // The file name is filled in only when the base bind left no text, so a caption is
            // kept.
            if (textView.text.isNullOrEmpty()) {
                textView.text = message.attachment?.fileName ?: message.extras?.localFileName
                textView.visibility = View.VISIBLE
            }
            bubbleView.setOnClickListener {
                if (localFile != null) itemClickListener?.onFileClick(localFile) else itemClickListener?.onFileNotFound(message)
            }
        }
    }
}
