/*
 * Full-screen pager for the front and back images of a check. Each image is decoded from a Base64
 * string held in the session's RDC image data container. onActivityCreated builds a two-item list,
 * front then back, and gives it to the pager adapter. It then opens the pager at the index passed
 * in the intent. A depth transformer animates the swipes between pages. A page-change callback
 * shares a flag with the fragment, so every return to idle after the first scroll-state callback
 * rebuilds the pages.
 */
package com.banking.bankinglibrary.activities.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import android.util.Base64
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.ImagePagerAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer
import logging.Logger
import app.data.AppSession
import java.util.concurrent.atomic.AtomicReference

class EnsentaModernUICheckImagesDetailsFragment : BaseBankingFragment() {

    /**
     * Assigned in onActivityCreated. PageChangeCallback reads it to post work, so it must be set
     * before any callback fires.
     */
    internal lateinit var viewPager: ViewPager2


    /**
     * Returns null when the container is absent or of another type, or when it has no front image.
     * It also returns null when decoding fails: BitmapFactory gives null for bytes it cannot
     * decode, and malformed Base64 throws, which the catch below logs.
     */
    fun loadFrontBitmap(): Bitmap? {
        var frontBitmap: Bitmap? = null

        try {
            val container = AppSession.getInstance().getDataContainer(
                RDCGetImageDataContainer::class.java.name
            )
            val dataContainer = container as? RDCGetImageDataContainer

            dataContainer?.getmFrontImage()?.let { base64 ->
                val bytes = base64.toByteArray(Charsets.UTF_8)
                val decoded = Base64.decode(bytes, Base64.DEFAULT)

                frontBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
            }
        } catch (e: Exception) {
            Logger.error(e, "Error loading front bitmap")
        }

        return frontBitmap
    }

    /**
     * Mirrors loadFrontBitmap but reads the back image, with the same null results.
     */
    fun loadBackBitmap(): Bitmap? {
        var backBitmap: Bitmap? = null

        try {
            val container = AppSession.getInstance().getDataContainer(
                RDCGetImageDataContainer::class.java.name
            )
            val dataContainer = container as? RDCGetImageDataContainer

            dataContainer?.getmBackImage()?.let { base64 ->
                val bytes = base64.toByteArray(Charsets.UTF_8)
                val decoded = Base64.decode(bytes, Base64.DEFAULT)

                backBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
            }
        } catch (e: Exception) {
            Logger.error(e, "Error loading back bitmap")
        }

        return backBitmap
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Load front and back bitmaps
        val frontBitmap = loadFrontBitmap()
        val backBitmap = loadBackBitmap()
        // Either entry may be null. The order fixes index 0 as front and 1 as back.
        val images = arrayListOf(frontBitmap, backBitmap)

        // Defaults to 0, the front image, when the activity or the extra is missing.
        val position = activity?.intent?.getIntExtra("position", 0) ?: 0

        // Starts as true so the first scroll-state callback only clears it instead of rebuilding
        // the pages.
        val isInitializationPageRollout = AtomicReference<Boolean?>(true)
        viewPager = findViewFromAny(R.id.zoom_check_images) as ViewPager2
        val newAdapter = ImagePagerAdapter(images)

        // The callback is registered before the adapter is set, so it sees state changes from the
        // initial setup too.
        viewPager.registerOnPageChangeCallback(PageChangeCallback(isInitializationPageRollout, this, newAdapter))
        viewPager.setAdapter(newAdapter)
        viewPager.setPageTransformer(DepthPageTransformer())
        // Posted so the jump runs after the adapter is attached. Passing false skips the scroll
        // animation.
        viewPager.post { viewPager.setCurrentItem(position, false) }

        requestDialog(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ensenta_modern_ui_history_details_images_detail_fragment, container, false)
    }

    /**
     * Worked example: at position 0.5 the page gets alpha 0.5, rotationY -7.5 and translationX
     * -0.5 × width. At position 0 it is fully opaque with no rotation or shift.
     */
    class DepthPageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val width = page.width
            val height = page.height

            val pageOffset = -position

            val alpha = 1 - Math.abs(position)
            // Pivots at the page center so the Y rotation turns the page about its middle.
            page.pivotX = width * 0.5f
            page.pivotY = height * 0.5f
            page.rotationY = 15f * pageOffset // Rotate the pages in 3D space
            page.translationX = pageOffset * width // Translate the pages along the x-axis
            page.alpha = alpha // Adjust the alpha of the pages
        }
    }

    /**
     * Holds the flag shared with onActivityCreated, the fragment for access to its pager, and the
     * adapter to refresh.
     */
    class PageChangeCallback(
        private val isInitializationPageRollout: AtomicReference<Boolean?>,
        private val instance: EnsentaModernUICheckImagesDetailsFragment,
        private val adapter: ImagePagerAdapter
    ) : ViewPager2.OnPageChangeCallback() {



        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)

            // State 0 is the idle scroll state. After the first callback, every return to idle
            // rebuilds the pages through the adapter. This is posted so the pages are not rebuilt
            // while the callback is running.
            if (state == 0 && isInitializationPageRollout.get() != true) {
                instance.viewPager.post {
                    // Notify the adapter so the pages are rebuilt and the current page is kept
                    adapter.notifyDataSetChanged()
                }
            } else {
                // This branch also runs on every non-idle state, which keeps the flag false after
                // the first callback.
                isInitializationPageRollout.set(false)
            }
        }
    }
}
