package com.velsalin.library.content.management.video.poster.cutview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 横向滑动距离算法，滑动给定位置item滑动距离之和
fun RecyclerView.getScrollXDistance(): Triple<Int, Int, Int> {
    (layoutManager as LinearLayoutManager).let {
        val position = it.findFirstVisibleItemPosition()
        val firstVisibleItemView = it.findViewByPosition(position) ?: return Triple(position, 0, 0)
        val itemWidth = firstVisibleItemView.width
        // (first visible position, pixels scrolled past its left edge, total scroll assuming equal
        // widths), e.g. position 3, width 100, left -40 gives (3, 40, 340).
        return Triple(
            position,
            -firstVisibleItemView.left,
            position * itemWidth - firstVisibleItemView.left
        )
    }
}
