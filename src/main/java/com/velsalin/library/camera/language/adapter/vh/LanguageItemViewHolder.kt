/*
 * Shows one language row in a RecyclerView. create inflates the row binding. bind sets the title
 * from the item's DisplayLanguage and shows the check mark only for a checked item. A click on the
 * row passes the last bound item to the hosting LanguageActivity.
 */
package com.velsalin.library.camera.language.adapter.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.camera.R
import com.velsalin.library.camera.account.vm.DisplayLanguage
import com.velsalin.library.camera.databinding.ItemLanguageBinding
import com.velsalin.library.camera.language.LanguageActivity
import com.velsalin.library.camera.language.vm.LanguageItem
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty

class LanguageItemViewHolder
constructor(private val binding: ItemLanguageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var languageItem: LanguageItem? = null

    // Resolved once for each holder. The cast here and the one in the click listener fail unless
    // the row sits inside a LanguageActivity.
    private val activity = binding.tvTitle.unwrapAty() as AppCompatActivity

    init {
        // The listener is set only once and reads languageItem when the click happens, so it
        // reports the item bound most recently, or null before any bind.
        binding.clLanguage.setOnClickListener {
            (activity as LanguageActivity).selectLanguageItem(languageItem)
        }
    }

    fun bind(languageItem: LanguageItem?) {
        // A null item leaves the previous title, check mark and stored item as they were.
        if (languageItem == null) {
            return
        }
        this.languageItem = languageItem

        // A null language or any value other than the two Chinese ones falls back to the English
        // label.
        when (languageItem.displayLanguage) {
            DisplayLanguage.ChineseSimplified -> binding.tvTitle.text = activity.getString(R.string.language_zh_cn)
            DisplayLanguage.ChineseTraditional ->  binding.tvTitle.text = activity.getString(R.string.language_zh_tw)
            else -> binding.tvTitle.text = activity.getString(R.string.language_english)
        }

        binding.ivSelect.visibility = if (languageItem.isChecked) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): LanguageItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemLanguageBinding.inflate(inflater, parent, false)
            return LanguageItemViewHolder(binding)
        }
    }
}
