/*
 * Glide listener for the user avatar image shown in the thread fragment's bottom bar.
 */
package com.obvora.internal.features.feed.thread

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class PulsateThreadFragmentSetupUserAvatarOnSuccessClosure3x1(private val fragment: PulsateThreadFragment) :
    RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves the failure to Glide, so the target's own failure handling still
        // runs.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // The view may already be destroyed when the image arrives
        val binding = fragment._mBinding
        // With no binding nothing changes; otherwise the bottom bar avatar is made visible. Both
        // paths return false, so Glide still sets the drawable on the target itself.
        return if (binding == null) {
            false
        } else {
            fragment.mBindingBottomBar.userAvatar.visibility = View.VISIBLE
            false
        }
    }
}
