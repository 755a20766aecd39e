/*
 * Inflates a template card into a parent view and shows it only for a valid model, loading its
 * image with Glide and hiding the card again if that load fails. When the model has a clickUrl,
 * tapping the image passes that url to an OnLinkClickListener.
 */
package ui.template

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.TemplateCardBinding
import com.banking.home.models.TemplateCardModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class TemplateCardHolder(parentView: ViewGroup) {

    /**
     * Inflated with attachToParent true, so the card is added to parentView as soon as the holder
     * is constructed.
     */
    val binding: TemplateCardBinding =
        TemplateCardBinding.inflate(LayoutInflater.from(parentView.context), parentView, true)

    private val imageListener = GlideImageListener()

    fun bind(model: TemplateCardModel?, listener: OnLinkClickListener) {
        // A null or invalid model hides the whole card and loads nothing.
        if (model != null && model.isValid()) {
            binding.root.visibility = View.VISIBLE
            Glide.with(binding.root)
                .load(model.imageUrl)
                .listener(imageListener)
                .into(binding.cardImage)

            // Without a clickUrl any listener from an earlier bind is removed from the
            // image.
            binding.cardImage.setOnClickListener(null)
            model.clickUrl?.let { clickUrl ->
                binding.cardImage.setOnClickListener { view -> notifyLinkClicked(listener, clickUrl, view) }
            }

        } else {
            binding.root.visibility = View.GONE
        }
    }

    inner class GlideImageListener : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            binding.root.visibility = View.GONE

            // Returning false lets Glide carry on with its normal failure handling for the target.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            binding.root.visibility = View.VISIBLE
            return false
        }
    }

    fun interface OnLinkClickListener {
        fun onLinkClick(link: String)
    }

    companion object {
        /**
         * The view argument is ignored; only the link reaches the listener.
         */
        private fun notifyLinkClicked(listener: OnLinkClickListener, link: String, view: View) = listener.onLinkClick(link)
    }

}
