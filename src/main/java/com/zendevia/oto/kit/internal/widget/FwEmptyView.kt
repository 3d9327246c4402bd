package com.zendevia.oto.kit.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.databinding.OtoFwEmptyViewBinding

/**
 * The empty state of a list: a loading spinner, or a title, a detail and a button (each shown when it has text).
 * Attributes fw_title_text, fw_detail_text, fw_btn_text and fw_show_loading give its first state.
 */
class FwEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding: OtoFwEmptyViewBinding

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        binding = OtoFwEmptyViewBinding.inflate(LayoutInflater.from(context), this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.FwEmptyView)
        setTexts(
            array.getString(R.styleable.FwEmptyView_fw_title_text),
            array.getString(R.styleable.FwEmptyView_fw_detail_text),
            array.getString(R.styleable.FwEmptyView_fw_btn_text),
        )
        setLoadingShowing(array.getBoolean(R.styleable.FwEmptyView_fw_show_loading, false))
        array.recycle()
    }

    /** Shows the view, with the spinner when [loading]. */
    fun show(loading: Boolean) {
        isVisible = true
        setLoadingShowing(loading)
    }

    /** Shows the view with [title] and [detail] (no button). */
    fun show(title: String?, detail: String?) {
        isVisible = true
        setLoadingShowing(false)
        setTexts(title, detail, null)
    }

    fun hide() {
        isVisible = false
    }

    fun setLoadingShowing(showing: Boolean) {
        binding.emptyViewLoading.isVisible = showing
    }

    private fun setTexts(title: String?, detail: String?, button: String?) {
        binding.emptyViewTitle.text = title
        binding.emptyViewTitle.isVisible = !title.isNullOrEmpty()
        binding.emptyViewDetail.text = detail
        binding.emptyViewDetail.isVisible = !detail.isNullOrEmpty()
        binding.emptyViewButton.text = button
        binding.emptyViewButton.isVisible = !button.isNullOrEmpty()
    }
}
