/*
 * Shows check bitmaps in a RecyclerView, one image per row, and forwards taps on an image to an
 * optional listener. onCreateViewHolder inflates each row with the context passed to the adapter,
 * and onBindViewHolder sets the bitmap for that position and wires a tap to onItemClick.
 * onItemClick passes the image view and position to the listener most recently stored by
 * setOnItemClickListener; until one is set, taps do nothing.
 */
package com.banking.bankinglibrary.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R

class CheckImagesAdapter(val context: Context, val arrayList: ArrayList<Bitmap>) :
    RecyclerView.Adapter<CheckImagesAdapter.ImageViewHolder>() {

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.ensenta_modern_ui_details_check_images)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.ensenta_modern_ui_check_images_list_item, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.image.setImageBitmap(arrayList[position])
        // The position is captured when the row is bound, so if the list changes without a rebind,
        // the listener receives the old index.
        holder.image.setOnClickListener { onItemClick(holder, position) }
    }

    private fun onItemClick(holder: ImageViewHolder, position: Int) {
        listener?.onItemClick(holder.image, position)
    }

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: ImageView, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

}
