/*
 * Shows a product description written in HTML inside a TextView. bind hands the description to
 * initHtmlParser. That method first sets the text through Html.fromHtml, then runs HtmlParser on
 * the same TextView with the activity's lifecycle scope, an image width cap and a placeholder
 * drawable.
 */
package com.velsalin.library.content.management.video.product.detail.adapter.vh

import android.content.res.Resources
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmProductDetailItemDescriptionBinding
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.util.HtmlParser
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty

class ProductDescriptionViewHolder(
    private val binding: CmProductDetailItemDescriptionBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Whatever unwrapAty returns for the title view must be an AppCompatActivity, or the cast
     * throws when the holder is built. Its lifecycleScope is passed to HtmlParser.
     */
    private val activity: AppCompatActivity = binding.tvTitle.unwrapAty() as AppCompatActivity

    fun bind(productInfo: ProductInfo?) {
        initHtmlParser(binding.tvContent, productInfo?.productDescription)
    }

    private fun initHtmlParser(tv: TextView, htmlTxt: String?) {
        // Only the exact lowercase text "#ffffff" is replaced with "#000000". Other spellings of
        // the same colour pass through unchanged.
        val customHtmlTxt =
            htmlTxt?.replace("#ffffff", "#000000")

        // A null description renders as empty text, and the parser step below is skipped.
        tv.text = Html.fromHtml(customHtmlTxt ?: "", Html.FROM_HTML_MODE_LEGACY)

        val displayWidth = Resources.getSystem().displayMetrics.widthPixels
        val contentMargin: Int = itemView.resources.getDimensionPixelSize(R.dimen.dimen_30) * 2
        // Images are capped at the screen width minus the dimen_30 margin on both sides. For
        // example, on a 1080 px screen with dimen_30 at 40 px, the cap is 1000 px.
        val imageWidth = (displayWidth - contentMargin).toFloat()

        customHtmlTxt?.let {
            HtmlParser()
                .setCoroutineScope(activity.lifecycleScope)
                .maxImageWidth(imageWidth)
                .setPlaceHolder(R.drawable.cm_ic_dummy_product)
                .with(it)
                .into(tv)
                .parse()
        }
    }

    companion object {
        fun create(parent: ViewGroup): ProductDescriptionViewHolder {
            val binding = CmProductDetailItemDescriptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ProductDescriptionViewHolder(binding)
        }
    }
}
