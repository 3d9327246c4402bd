/*
 * Callback interface that receives a vertical scroll offset as an Int.
 */
package com.velsalin.library.content.management.fragment.callback

interface IScrollDelegate {
    //滚动的y轴偏移量
    fun onScroll(scrollY: Int)
}
