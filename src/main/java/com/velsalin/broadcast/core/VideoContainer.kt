/*
 * Shows up to four video previews as a grid of tiles keyed by user id. Each preview gets a
 * RoundLayout wrapper with a generated id, and the map's order sets each tile's slot, with a local
 * user placed first. Every add, remove or size change clears all children and re-adds the wrappers
 * with LayoutParams computed from the measured size.
 */
package com.velsalin.broadcast.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class VideoContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val MAX_USER = 4
    }
    /**
     * Iteration order is slot order; the 4 is only the initial capacity, and local users may push
     * the count past it.
     */
    private val mUserViews = LinkedHashMap<Int, ViewGroup>(MAX_USER)

    fun checkIsUserIsExist(uid: Int): Boolean {
        return mUserViews.containsKey(uid)
    }

    /**
     * An existing entry is dropped first, so re-adding a uid replaces it; a remote user is ignored
     * once four are stored, while a local one is always accepted.
     */
    fun addUserVideo(uid: Int, videoPreview: View, isLocal: Boolean) {
        if (mUserViews.containsKey(uid)) {
            mUserViews.remove(uid)
        }
        if ((mUserViews.size < MAX_USER) || isLocal) {
            val rootView = createVideoView(videoPreview)
            if (isLocal) {
                mUserViews.let {
                    val iterator = it.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val curUid = next.key
                        if (curUid == uid) {
                            iterator.remove()
                        }
                    }
                    // Rebuilds the map with the local uid first and the rest in their previous
                    // order, e.g. {5, 7} plus local 3 becomes {3, 5, 7}.
                    val firstItem = LinkedHashMap<Int, ViewGroup>()
                    firstItem[uid] = rootView
                    firstItem.putAll(it)
                    it.clear()
                    it.putAll(firstItem)
                }
            } else {
                mUserViews[uid] = rootView
            }

            requestGridLayout()
        }
    }

    /**
     * The preview is the wrapper's only child; an unknown uid gives null.
     */
    fun getVideoViewByUid(uid: Int): View? {
        val userView = mUserViews[uid]
        return userView?.getChildAt(0)
    }

    fun removeUserVideo(uid: Int, isLocal: Boolean) {
        if (mUserViews.remove(uid) != null) {
            requestGridLayout()
        }
    }

    private fun createVideoView(videoPreview: View): ViewGroup {
        val videoViewLayoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val rootView = RoundLayout(context)
        val parentViewId = View.generateViewId()
        rootView.id = parentViewId
        (videoPreview.parent as? ViewGroup)?.removeView(videoPreview)
        rootView.addView(videoPreview, videoViewLayoutParams)
        return rootView
    }

    private fun requestGridLayout() {
        removeAllViews()
        layout(mUserViews.size)
    }

    /**
     * Entries past the fourth stay in the map but are not shown.
     */
    private fun layout(size: Int) {
        val params = getParams(size)
        val iterator = mUserViews.values.iterator()
        for (i in 0 until size) {
            if (i >= MAX_USER) return
            val view = iterator.next()
            addView(view, params[i])
        }
    }

    private fun getParams(size: Int): Array<LayoutParams?> {
        // Until the first measure these are zero, giving zero-height cells for two or more users
        // until onSizeChanged rebuilds.
        val width = measuredWidth
        val height = measuredHeight
        val params = arrayOfNulls<LayoutParams>(size)
        when (size) {
            0 -> {
            }
            1 -> {
                params[0] = LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT)
            }
            2 -> {
                val cHeight = height / 2
                params[0] = LayoutParams(LayoutParams.MATCH_PARENT, cHeight)
                params[1] = LayoutParams(LayoutParams.MATCH_PARENT, cHeight).apply {
                    addRule(BELOW, mUserViews.values.elementAt(0).id)
                }
            }
            // Example at 1080x1920: two 540x960 tiles side by side on top and a full-width
            // 960-high tile below the first.
            3 -> {
                val cWidth = width / 2
                val cHeight = height / 2
                val id1 = mUserViews.values.elementAt(0).id
                val id2 = mUserViews.values.elementAt(1).id
                params[0] = LayoutParams(cWidth, cHeight).apply {
                }
                params[1] = LayoutParams(cWidth, cHeight).apply {
                    addRule(RIGHT_OF, id1)
                }
                params[2] = LayoutParams(LayoutParams.MATCH_PARENT, cHeight).apply {
                    addRule(BELOW, id1)
                }
            }
            else -> {
                // Four or more users get a 2x2 grid of half-size tiles; the first tile has no rule
                // and sits at the top left.
                val cWidth = width / 2
                val cHeight = height / 2
                val id1 = mUserViews.values.elementAt(0).id
                val id2 = mUserViews.values.elementAt(1).id
                val id3 = mUserViews.values.elementAt(2).id
                params[0] = LayoutParams(cWidth, cHeight).apply {
                }
                params[1] = LayoutParams(cWidth, cHeight).apply {
                    addRule(RIGHT_OF, id1)
                }
                params[2] = LayoutParams(cWidth, cHeight).apply {
                    addRule(BELOW, id1)
                }
                params[3] = LayoutParams(cWidth, cHeight).apply {
                    addRule(RIGHT_OF, id3)
                    addRule(BELOW, id2)
                }
            }
        }
        return params
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            // post defers the rebuild to a later main-thread message, outside the running layout
            // pass.
            post { requestGridLayout() }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both children and stored users are dropped, so users must be added again after
        // reattaching.
        removeAllViews()
        mUserViews.clear()
    }
}
