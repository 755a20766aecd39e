package com.obvora.internal.features.feed.card

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Request listener that hides the loading spinner once the image resource is ready.
 */
class PulsateCardBackFragmentCreateDynamicViewClosure5x1x1(private val progressBar: ProgressBar) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide go on with its normal failure handling; the spinner stays
        // visible because nothing here hides it.
        return false
    }
    
    /**
     * Runs on every successful load, including thumbnails and cached results, so hiding an already
     * hidden spinner must stay harmless.
     */
    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        progressBar.visibility = View.GONE // Hide loading spinner once the image is ready
        return false // allow other listeners to do work (in this case, showing the image)
    }
}
