/*
 * Shows a zoomable preview of one image. The path comes from the launching intent's IMAGE_PATH
 * extra, Glide decodes it into a bitmap, and the bitmap is handed to the subsampling image view
 * once it is ready.
 */
package com.selrino.home.imagePreview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.databinding.ActivityImagePreviewBinding

class ImagePreviewActivity : BaseVBActivity<ActivityImagePreviewBinding>() {

    private var photoPath: String? = null

    override fun onBindView(): ActivityImagePreviewBinding {
        return ActivityImagePreviewBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityImagePreviewBinding? {
        // Without an inflated binding there is no view to fill, so setup stops here.
        val binding = binding ?: return null
        photoPath = intent?.getStringExtra("IMAGE_PATH")

        // Lets the user zoom in up to seven times the base scale.
        binding.imgPhoto.maxScale = 7.0f
        // Load the image as a bitmap through Glide, then hand it to the zoomable view
        Glide.with(this)
                .asBitmap()
                .load(photoPath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // Runs only after a successful load; a failed load leaves the view empty.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.imgPhoto.setImage(ImageSource.bitmap(resource))
                    }
                })
        return binding
    }
}
