/*
 * Supplies full-size zoomable check images, one per item, from a fixed list of possibly null
 * bitmaps. Each holder wraps the zoom image view found in the inflated item layout. Binding shows
 * the bitmap at that position, and getItemCount is simply the size of the list.
 */
package com.banking.bankinglibrary.adapters

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.EnsentaModernUIZoomClassImageView

class ImagePagerAdapter(private val bitmapList: List<Bitmap?>) : RecyclerView.Adapter<ImagePagerAdapter.ZoomImageViewHolder>() {

    class ZoomImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: EnsentaModernUIZoomClassImageView = itemView.findViewById(R.id.zoomImageDetails)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoomImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ensenta_modern_ui_item_zoom_check_images, parent, false)
        return ZoomImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ZoomImageViewHolder, position: Int) {
        val bitmap = bitmapList[position]
        // A null entry clears the drawable, so a recycled holder does not keep showing the bitmap
        // from the page it displayed before.
        bitmap?.let {
            holder.imageView.setImageBitmap(it)
            } ?: holder.imageView.setImageDrawable(null)
        }


    override fun getItemCount(): Int = bitmapList.size
}
