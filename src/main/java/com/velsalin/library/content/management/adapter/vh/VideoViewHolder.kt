/*
 * Fills one recycler row from a video record: it shows the caption, up to two products with
 * prices, a count of further products, the view count, a rounded thumbnail and access badges, and
 * opens the detail screen when the row is tapped. create inflates the item layout and wraps it
 * with the shared result launcher. bind hides deleted videos, otherwise calls the companion's
 * bindDataToView with inList true and then sets the click listener. bindDataToView takes the
 * binding as a parameter, so it can also fill a binding this holder does not own; passing inList
 * false keeps the view's current drawable as the placeholder.
 */
package com.velsalin.library.content.management.adapter.vh

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemVideoBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.detail.VideoDetailActivity

open class VideoViewHolder(
    val binding: CmItemVideoBinding,
    private val launcher: ActivityResultLauncher<VideoListResponse.Video>,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            launcher: ActivityResultLauncher<VideoListResponse.Video>,
        ) = CmItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
            VideoViewHolder(it, launcher)
        }

        /**
         * Lower rank wins when choosing a poster; null or unrecognised orientations rank 4, after
         * all known ones.
         */
        private fun orientationRank(orientation: String?) = when (orientation) {
            "vertical" -> 1
            "square" -> 2
            "horizontal" -> 3
            else -> 4
        }

        fun bindDataToView(
            video: VideoListResponse.Video,
            binding: CmItemVideoBinding,
            inList: Boolean,
        ) {
            val context = binding.ivThumbnail.context
            val caption = video.caption
            val products = video.products
            val viewsNum = video.viewsCount
            val videoPosters = video.videoPosters
            // Only jpg and png posters are candidates; posters in any other format are ignored.
            val posters =
                videoPosters.filter {
                    it.format == "jpg" || it.format == "png"
                }
            // prefer a vertical poster, then square, then horizontal
            val thumbnail =
                when {
                    posters.isNotEmpty() -> {
                        // The fold keeps the accumulator on ties (<=), so among equally ranked
                        // posters the earliest wins. Example: [square A, vertical B, vertical C]
                        // gives A vs B, 2<=1 false so B; then B vs C, 1<=1 so B stays. With no
                        // candidates the video's thumbnailUrl is used instead.
                        posters.first().let { first ->
                            posters.drop(1).fold(first) { acc, poster ->
                                if (orientationRank(acc.orientation) <= orientationRank(poster.orientation)) {
                                    acc
                                } else {
                                    poster
                                }
                            }
                        }.url
                    }

                    else -> video.thumbnailUrl
                }

            binding.apply {
                tvTitle.text = caption
                // Every product and price view is reset first because rows are recycled; INVISIBLE
                // rather than GONE keeps their space in the layout.
                tvProduct1.visibility = View.INVISIBLE
                tvProduct2.visibility = View.INVISIBLE
                tvPrice1.visibility = View.INVISIBLE
                tvPrice2.visibility = View.INVISIBLE
                products?.take(2)?.forEachIndexed { index, product ->
                    if (index == 0) {
                        tvProduct1.visibility = View.VISIBLE
                        tvPrice1.visibility = View.VISIBLE
                        tvProduct1.text = product.productName
                        // The price comes from the first product unit only; null or empty units
                        // leave the price text null.
                        tvPrice1.text = product.productUnits?.let {
                            if (it.isNotEmpty()) it[0].unitPriceString else null
                        }
                    } else if (index == 1) {
                        tvProduct2.visibility = View.VISIBLE
                        tvPrice2.visibility = View.VISIBLE
                        tvProduct2.text = product.productName
                        tvPrice2.text = product.productUnits?.let {
                            if (it.isNotEmpty()) it[0].unitPriceString else null
                        }
                    }
                }

                // Counts the products beyond the two shown: 5 products gives 3 for
                // cm_more_products, while 2 or fewer, or a null list, gives an empty text.
                val moreProduct = (products?.size ?: 0) - 2
                if (moreProduct > 0) {
                    tvProductMore.text = context.getString(R.string.cm_more_products, moreProduct)
                } else {
                    tvProductMore.text = ""
                }

                // A null view count is shown as 0.
                val viewText = context.resources?.getString(R.string.cm_views, viewsNum ?: 0)
                tvViews.text = viewText
            }

            // A null or blank poster/thumbnail falls back to fileUrl, with the placeholder also
            // used as the error image; the corner radius is 10dp converted to pixels.
            if (thumbnail.isNullOrBlank()) {
                val fileUrl = video.fileUrl
                binding.ivThumbnail.loadRadius(
                    data = fileUrl,
                    radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        binding.ivThumbnail.context.resources.displayMetrics,
                    ).toInt(),
                    placeholderResId = R.drawable.cm_iv_placeholder,
                    errorResId = R.drawable.cm_iv_placeholder,
                )
            } else {
                // In a list a resource placeholder is used; otherwise the image view's current
                // drawable is passed as placeholder.
                binding.ivThumbnail.loadRadius(
                    data = thumbnail,
                    radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        binding.ivThumbnail.context.resources.displayMetrics,
                    ).toInt(),
                    placeholder = if (inList) null else binding.ivThumbnail.drawable,
                    placeholderResId = if (inList) R.drawable.cm_iv_placeholder else null,
                )
            }

            // The access check ignores case; any value other than private hides both badges.
            val isPrivate = video.access.equals("private", ignoreCase = true)
            if (isPrivate) {
                // Private videos show exactly one badge, chosen by whether ProviderUtil reports
                // that video approval is required.
                if (ProviderUtil.isVideoApprovalRequired(binding.tvAccess.context)) {
                    binding.tvAccess.visibility = View.GONE
                    binding.tvBAAccess.visibility = View.VISIBLE
                } else {
                    binding.tvAccess.visibility = View.VISIBLE
                    binding.tvBAAccess.visibility = View.GONE
                }
            } else {
                binding.tvAccess.visibility = View.GONE
                binding.tvBAAccess.visibility = View.GONE
            }

            // Private rows allow one title line, all others three.
            binding.tvTitle.maxLines = if (isPrivate) 1 else 3
        }
    }

    open fun bind(video: VideoListResponse.Video) {
        // Deleted videos hide the whole row and skip data binding and the click listener; the
        // explicit VISIBLE reset matters because a recycled row may have been hidden before.
        if (video.deleted) {
            binding.root.visibility = View.GONE
            return
        } else {
            binding.root.visibility = View.VISIBLE
        }
        bindDataToView(
            video = video,
            binding = binding,
            inList = true,
        )

        // The listener captures the video from this bind call, so each rebind replaces it with the
        // current item.
        binding.root.setOnClickListener {
            // Requires the row's context to be an AppCompatActivity, since the cast is unchecked.
            val activity = it.context as AppCompatActivity
            VideoDetailActivity.start(
                activity = activity,
                launcher = launcher,
                video = video,
                binding = binding
            )
        }
    }
}
