/*
 * A ViewPager whose adapter builds a ZoomableImageView for each page only when that page is
 * needed, loads the page's picture into it and removes the view when the pager drops the page.
 * setImages replaces the list and the adapter together, then jumps to the requested page.
 */
package com.zoho.livechat.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zoho.livechat.android.image.MobilistenImageUtil
import com.zoho.livechat.android.ui.customviews.ZoomableImageView

/**
 * Pages through the pictures of a chat, each zoomable.
 */
class ImagePager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var images: List<Any?> = emptyList()

    /**
     * Shows the pictures (files or addresses), starting at position.
     */
    fun setImages(images: List<Any?>, position: Int) {
        this.images = images
        adapter = object : PagerAdapter() {
            // Reads the pager's field, so the count follows the list stored by the last setImages.
            override fun getCount(): Int = this@ImagePager.images.size

            // Each page's key object is its view itself, so an identity check is enough.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ZoomableImageView(container.context)
                MobilistenImageUtil.loadImage(imageView, this@ImagePager.images[position])
                container.addView(imageView, LayoutParams())
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        // Set after the adapter, because ViewPager clamps currentItem to the adapter's count; an
        // out-of-range position lands on the first or last page.
        currentItem = position
    }
}
