/*
 * ListView that reports pull-to-refresh and load-more through IXListViewListener. Touch handling
 * shows the header hint while a downward drag that began at the top goes on, and calls onRefresh
 * on a release past refreshDistance. Scrolling to the footer or tapping it calls onLoadMore. The
 * refreshing and loadingMore flags block repeat requests until the caller ends them with
 * stopRefresh or stopLoadMore. The view is its own scroll listener.
 */
package com.velsalin.camera.baseui.livestream.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.velsalin.library.camera.baseui.R

/**
 * ListView with pull-down refresh and load-more at the end. The refresh header always sits at
 * position 0, so the first data item is at position 1; the load-more footer follows the data.
 */
class XListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr), AbsListView.OnScrollListener {

    interface IXListViewListener {
        fun onRefresh()

        fun onLoadMore()
    }

    private var listener: IXListViewListener? = null

    private val headerHint = hintView()
    private val footerHint = hintView()

    /**
     * Refresh starts enabled and load-more disabled, so the footer hint stays hidden until
     * setPullLoadEnable(true).
     */
    private var pullRefreshEnabled = true
    private var pullLoadEnabled = false
    private var refreshing = false
    private var loadingMore = false

    /**
     * Where a downward drag from the top started, or -1 when no drag is followed.
     */
    private var pullStartY = -1f
    /**
     * 60 dp in pixels, for example 180 px at density 3.
     */
    private val refreshDistance = 60 * resources.displayMetrics.density

    init {
        // The hints sit in containers: a gone hint leaves its container at zero height.
        addHeaderView(FrameLayout(context).apply { addView(headerHint) }, null, false)
        addFooterView(FrameLayout(context).apply { addView(footerHint) }, null, false)
        // Tapping the footer asks for more just as scrolling to it does, under the same guards.
        footerHint.setOnClickListener { startLoadMore() }
        // The view registers as its own scroll listener; a later setOnScrollListener call would
        // replace it.
        super.setOnScrollListener(this)
    }

    private fun hintView() = TextView(context).apply {
        gravity = Gravity.CENTER
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        visibility = GONE
    }

    fun setXListViewListener(listener: IXListViewListener?) {
        this.listener = listener
    }

    fun setPullRefreshEnable(enable: Boolean) {
        pullRefreshEnabled = enable
        // Disabling also ends a refresh in progress and hides the header.
        if (!enable) stopRefresh()
    }

    fun setPullLoadEnable(enable: Boolean) {
        pullLoadEnabled = enable
        if (enable) {
            // Enabling while a load is pending shows the loading text instead of the idle prompt.
            footerHint.setText(if (loadingMore) R.string.base_ui_xlistview_loading else R.string.base_ui_xlistview_load_more)
            footerHint.visibility = VISIBLE
        } else {
            // Disabling clears the pending-load flag, so that after the next enable a new load can
            // start.
            loadingMore = false
            footerHint.visibility = GONE
        }
    }

    fun stopRefresh() {
        refreshing = false
        headerHint.visibility = GONE
    }

    fun stopLoadMore() {
        loadingMore = false
        // The footer text is reset only while load-more is enabled, because the footer is hidden
        // otherwise.
        if (pullLoadEnabled) footerHint.setText(R.string.base_ui_xlistview_load_more)
    }

    private fun startLoadMore() {
        // Skipped while disabled or while a load is pending, so repeated scroll callbacks at the
        // end ask only once.
        if (!pullLoadEnabled || loadingMore) return
        loadingMore = true
        footerHint.setText(R.string.base_ui_xlistview_loading)
        listener?.onLoadMore()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // rawY is in screen coordinates, so the drag distance does not change as the list
            // itself scrolls.
            MotionEvent.ACTION_DOWN -> pullStartY = ev.rawY
            MotionEvent.ACTION_MOVE -> {
                val pulled = ev.rawY - pullStartY
                // The hint appears only while a followed drag goes on, the header is the first
                // visible position and the finger is below its start. At density 3, a 200 px pull
                // shows the release text and a 100 px pull shows the pull text.
                if (pullRefreshEnabled && !refreshing && firstVisiblePosition == 0 && pullStartY >= 0 && pulled > 0) {
                    headerHint.setText(
                        if (pulled >= refreshDistance) R.string.base_ui_xlistview_release_to_refresh
                        else R.string.base_ui_xlistview_pull_to_refresh
                    )
                    headerHint.visibility = VISIBLE
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pulled = ev.rawY - pullStartY
                // A release decides only when the hint was shown and no refresh is running; a
                // header that shows loading is left as it is.
                if (pullRefreshEnabled && !refreshing && headerHint.visibility == VISIBLE) {
                    // A cancel never refreshes, and neither does a release short of
                    // refreshDistance; both hide the hint.
                    if (ev.actionMasked == MotionEvent.ACTION_UP && pulled >= refreshDistance) {
                        refreshing = true
                        headerHint.setText(R.string.base_ui_xlistview_loading)
                        listener?.onRefresh()
                    } else {
                        headerHint.visibility = GONE
                    }
                }
                // Reset so that moves without a new down are not followed.
                pullStartY = -1f
            }
        }
        // The list still scrolls as usual; the pull only changes the hint and never the list's
        // position.
        return super.onTouchEvent(ev)
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) = Unit

    /**
     * totalItemCount includes the header and footer views. With 10 data items it is 12, and a load
     * fires once the visible range reaches position 12. A list holding only the header and footer
     * never asks.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Reaching the footer, with data above it, asks for the next page.
        if (totalItemCount > headerViewsCount + footerViewsCount &&
            firstVisibleItem + visibleItemCount >= totalItemCount
        ) {
            startLoadMore()
        }
    }
}
