/*
 * Glide request listener for the user avatar image. On a successful load it makes the avatar view
 * in the thread's bottom bar visible. A failed load changes nothing. Both callbacks return false,
 * so Glide still delivers the drawable or error to its target as usual.
 */
package com.obvora.internal.features.feed.thread

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obvora.databinding.ActivityThreadBottomBarBinding

/**
 * Listener triggered when the user avatar is loaded
 *
 */
internal class PulsateCardThreadFragmentSetupUserAvatarOnSuccessClosure3x1x1(
    private val fragment: PulsateCardThreadFragment,
    private val mBindingBottomBar: ActivityThreadBottomBarBinding
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable?>,
        isFirstResource: Boolean
    ): Boolean = false

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable?>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // If the fragment's main binding has been cleared, the bottom bar is left untouched.
        if(fragment._mBinding == null){
            return false
        }
        mBindingBottomBar.userAvatar.visibility = View.VISIBLE
        return false
    }
}
