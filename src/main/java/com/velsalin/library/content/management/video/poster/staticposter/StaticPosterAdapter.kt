/*
 * Binds the captured thumbnails into a strip, one image cell per (timestamp, bitmap) pair. It
 * reads the shared list directly, so the fragment's additions appear after a notify. Each cell is
 * a tenth of the screen width minus 50dp, with a 9:16 shape, unless a width has been set.
 */
package com.velsalin.library.content.management.video.poster.staticposter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.camera.baseui.livestream.extension.getDp
import com.velsalin.library.content.management.databinding.CmItemVideoFrameBinding
import com.velsalin.library.third_party_utils.commons.ScreenUtils
import java.util.concurrent.CopyOnWriteArrayList

class StaticPosterAdapter(private val frames: CopyOnWriteArrayList<Pair<Long, Bitmap>>) :
    RecyclerView.Adapter<StaticPosterAdapter.ViewHolder>() {

    var width = -1

    inner class ViewHolder(private val binding: CmItemVideoFrameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The size is fixed when a holder is created, so updateWidth affects only holders made
         * afterward. Example: with 930 px left after the 50dp margin, w is 93 and h is 93*16/9 =
         * 165.
         */
        val w:Int = when(width){
            -1-> (ScreenUtils.getAppScreenWidth() - 50.getDp())/10
            else->width
        }
        val h:Int = (w*16/9)
        fun bind(frame: Bitmap) {
            binding.imVideoFrame.layoutParams.width  = w
            binding.imVideoFrame.layoutParams.height  = h
            // Recycled bitmaps are skipped because drawing one throws; the view is cleared
            // instead.
            if (frame.isRecycled) {
                binding.imVideoFrame.setImageDrawable(null)
                return
            }
            binding.imVideoFrame.setImageBitmap(frame)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CmItemVideoFrameBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position indexes the sorted frames list directly, so the strip order is timestamp order.
        holder.bind(frames[position].second)
    }

    override fun getItemCount(): Int = frames.size

    /**
     * No notify happens here, and existing holders keep their computed size.
     */
    fun updateWidth(width:Int){
        this.width = width
    }
}
