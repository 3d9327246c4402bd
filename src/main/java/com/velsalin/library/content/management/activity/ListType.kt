/*
 * Maps each list kind to the fragment class that shows it. ALL uses VideoListFragment itself, and
 * the other two use subclasses of it.
 */
package com.velsalin.library.content.management.activity

import com.velsalin.library.content.management.fragment.LiveStreamListFragment
import com.velsalin.library.content.management.fragment.ShortVideoListFragment
import com.velsalin.library.content.management.fragment.VideoListFragment

enum class ListType(val clazz: Class<out VideoListFragment>) {

    ALL(VideoListFragment::class.java),
    LIVESTREAM(LiveStreamListFragment::class.java),
    SHORT_VIDEO(ShortVideoListFragment::class.java)
}
