/*
 * Shows a floating popup listing text snippets in a single-selection RecyclerView, each row
 * showing a snippet's shortcut and content. updateItems clears the selection, refills the list
 * object handed to the adapter's constructor, then notifies the adapter of the change. Picks reach
 * the caller only after setItemSelectedCallback is registered; a newly selected row passes its
 * snippet to the callback and dismisses the popup. show sizes the popup to its anchor's width and
 * places it above the anchor.
 */
package com.zendevia.oto.tc

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zendevia.oto.common.adapter.BinderHolder
import com.zendevia.oto.common.adapter.BinderWrapper
import com.zendevia.oto.common.adapter.KSelectionAdapter
import com.zendevia.oto.common.adapter.SelectionMode
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.adapter.inflate
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.tc.databinding.TcItemTextSnippetBinding
import com.zendevia.oto.tc.databinding.TcPopupTextSnippetsBinding
import com.zendevia.oto.tc.snippet.TextSnippet

class TextSnippetsPopupWindow(context: Context) : PopupWindow(context) {

    private val binding = TcPopupTextSnippetsBinding.inflate(LayoutInflater.from(context))

    private val items = mutableListOf<TextSnippet>()

    /**
     * Every TextSnippet matches the one registered type, so all rows share one item layout and
     * binder.
     */
    private val adapter = KSelectionAdapter(items).apply {
        selectionMode = SelectionMode.SINGLE
        val viewFn: (ViewBinding) -> View = { it.root }
        val binder = BinderWrapper<TcItemTextSnippetBinding, TextSnippet>(
            viewFn
        ) { binding, item ->
            binding.shortcut.text = item.shortcut
            binding.content.text = item.content
        }
        register(
            TypeMatcher(TextSnippet::class.java) { _, _ -> true },
            {
                val viewBinding = inflate(TcItemTextSnippetBinding::class.java, it)
                BinderHolder(viewBinding, viewFn, binder)
            }
        )
    }

    init {
        // A background drawable is set so that outside touches can dismiss the popup on older
        // Android versions.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = binding.root
        isOutsideTouchable = true
        elevation = 10.dp
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TextSnippetsPopupWindow.adapter
        }
    }

    internal fun updateItems(items: List<TextSnippet>) {
        // Clearing first keeps no selection tied to a position whose item is about to be replaced.
        adapter.clearSelection()
        this.items.clear()
        this.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    internal fun setItemSelectedCallback(callback: (item: TextSnippet) -> Unit) {
        adapter.addOnItemSelectedChangeListener { position, isSelected ->
            if (isSelected) {
                // Deselection events are ignored, and the position indexes the list as last filled
                // by updateItems.
                callback.invoke(items[position])
                dismiss()
            }
        }
    }

    fun show(anchorView: View) {
        // The anchor must already be laid out, or the popup gets zero width.
        width = anchorView.width
        // Measuring with 0, 0 (unspecified specs) gives the content's natural height, which the
        // offset needs before the popup is shown.
        contentView.measure(0, 0)
        // Place the popup above the anchor, with a small gap
        val yOffset = -anchorView.height - contentView.measuredHeight - 2.dp.toInt()
        PopupWindowCompat.showAsDropDown(
            /* popup = */ this,
            /* anchor = */ anchorView,
            /* xoff = */ 0,
            /* yoff = */ yOffset,
            /* gravity = */ Gravity.BOTTOM
        )
    }
}
