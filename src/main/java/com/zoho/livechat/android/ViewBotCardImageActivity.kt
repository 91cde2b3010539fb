/*
 * Shows one image in a zoomable view under a toolbar. The title and subtitle come from intent
 * extras, the close icon finishes the activity, and MobilistenImageUtil loads the image from the
 * URI extra.
 */
package com.zoho.livechat.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zoho.livechat.android.databinding.SiqActivtyViewbotcardimageBinding
import com.zoho.livechat.android.image.MobilistenImageUtil
import com.zoho.salesiqembed.ktx.formattedTime

/**
 * The picture of a bot's card, full screen and zoomable. Extras: "IMAGEURI", "IMAGEDNAME",
 * "IMAGETIME".
 */
class ViewBotCardImageActivity : AppCompatActivity() {

    private lateinit var binding: SiqActivtyViewbotcardimageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView and before the views below are touched.
        binding = SiqActivtyViewbotcardimageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.botcardimageviewtoolbar.title = intent.getStringExtra("IMAGEDNAME")
        // A missing IMAGETIME reads as 0, and takeIf turns 0 or less into null, so no subtitle is
        // set.
        binding.botcardimageviewtoolbar.subtitle = intent.getLongExtra("IMAGETIME", 0L).takeIf { it > 0 }?.formattedTime()
        binding.botcardimageviewtoolbar.setNavigationIcon(R.drawable.siq_ic_close)
        binding.botcardimageviewtoolbar.setNavigationOnClickListener { finish() }
        MobilistenImageUtil.loadImage(binding.botcardimageviewzoom, intent.getStringExtra("IMAGEURI"))
    }
}
